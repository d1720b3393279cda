package kr.co.dormerex.greentrack.machine.management.policy.batch;

import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Adds no behavior of its own; the batch steps come from CommonPolicy.
 */
public class SetEventForBatchPolicy extends CommonPolicy
{
}
