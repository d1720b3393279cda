package kr.co.dormerex.greentrack.product.management.policy;

/**
 * Records an event on one product. It has no step of its own: the behaviour writes the product's
 * columns named in the SetEventInfo udfs (updateStandardField) and its history, as
 * SetEventForBatchPolicy does for many.
 */
public class SetEventPolicy extends AbstractProductPolicy
{

}
