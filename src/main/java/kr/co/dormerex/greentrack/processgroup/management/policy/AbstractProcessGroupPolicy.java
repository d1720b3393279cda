package kr.co.dormerex.greentrack.processgroup.management.policy;

import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Base class of process group policies.
 */
public abstract class AbstractProcessGroupPolicy extends CommonPolicy {
}
