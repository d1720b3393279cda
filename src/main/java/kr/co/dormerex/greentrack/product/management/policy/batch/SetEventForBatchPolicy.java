/*
 * Declares no members; everything it offers is inherited from AbstractProductPolicy.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class SetEventForBatchPolicy extends AbstractProductPolicy{
	
}
