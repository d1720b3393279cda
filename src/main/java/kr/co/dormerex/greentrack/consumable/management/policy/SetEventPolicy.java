package kr.co.dormerex.greentrack.consumable.management.policy;

import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Records an event on a consumable; its steps (updateStandardField, addHistory) all come from
 * CommonPolicy.
 */
public class SetEventPolicy extends CommonPolicy {
}
