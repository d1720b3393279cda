/*
 * Declares a policy that adds nothing beyond what CommonPolicy provides.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class SetEventPolicy extends CommonPolicy
{
}
