-- The rows greenTrack needs to run.

-- The default behaviour (ObjectBehaviorPolicyMap falls back to this name when no row is flagged).
INSERT INTO ObjectBehavior (behaviorName, defaultFlag) VALUES ('greenTrack', 'Y');

-- Machine
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Machine', 'setEvent', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Machine', 'setEventForBatch', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Machine', 'makeMachineStateByState', 0, 'makeMachineStateByState');

-- Product, process flow, process operation spec and consumable
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'decrementQuantity', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'decrementQuantity', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'decrementQuantityForBatch', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'decrementQuantityForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'assignTransportGroup', 0, 'assignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'assignTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'deassignTransportGroup', 0, 'deassignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'deassignTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'setEvent', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'setEvent', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'setMaterialLocation', 0, 'setMaterialLocation');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'setMaterialLocation', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Consumable', 'undo', 0, 'undo');

-- Behaviour policies of durables and product request plans:
-- for each operation the policy methods of <Operation>Policy (batch operations: policy.batch.<Operation>Policy,
-- whose methods take the arrays), in the order they run. setEventInfo is not listed: doWork runs it before
-- the behaviour, and the executor only calls methods taking (old, new, eventInfo, transitionInfo).
-- makeInUseWS / makeNotInUseWS are the alternative steps that set the state whatever the lot count.
-- SetEventPolicy has no step of its own: setEvent takes the standard fields given as udfs (CommonPolicy.updateStandardField)
-- and writes history. Durable undo lists undo alone: the history adaptor cancels the last row and restores the one before it.

INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'create', 0, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'create', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'assignTransportGroup', 0, 'assignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'assignTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'deassignTransportGroup', 0, 'deassignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'deassignTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'changeSpec', 0, 'changeSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'changeSpec', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'clean', 0, 'clean');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'clean', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'dirty', 0, 'dirty');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'dirty', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'incrementTimeUsed', 0, 'incrementTimeUsed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'incrementTimeUsed', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'incrementTimeUsedForBatch', 0, 'incrementTimeUsed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'incrementTimeUsedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'decrementTimeUsed', 0, 'decrementTimeUsed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'decrementTimeUsed', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'incrementDurationUsed', 0, 'incrementDurationUsed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'incrementDurationUsed', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'decrementDurationUsed', 0, 'decrementDurationUsed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'decrementDurationUsed', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeAvailable', 0, 'makeAvailable');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeAvailable', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeNotAvailable', 0, 'makeNotAvailable');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeNotAvailable', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeInUse', 0, 'makeInUse');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeInUse', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeInUseForBatch', 0, 'makeInUse');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeInUseForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeNotInUse', 0, 'makeNotInUse');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeNotInUse', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeNotInUseForBatch', 0, 'makeNotInUse');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeNotInUseForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeScrapped', 0, 'makeScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'makeScrapped', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'repair', 0, 'repair');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'repair', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'setArea', 0, 'setArea');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'setArea', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'setMaterialLocation', 0, 'setMaterialLocation');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'setMaterialLocation', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'setEvent', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'setEvent', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Durable', 'undo', 0, 'undo');

INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'create', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'create', 1, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'create', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeReleased', 0, 'makeReleased');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeReleased', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'incrementQuantityBy', 0, 'incrementQuantityBy');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'incrementQuantityBy', 1, 'calculateQuantityForComplete');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'incrementQuantityBy', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeOnHold', 0, 'makeOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeOnHold', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeNotOnHold', 0, 'makeNotOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeNotOnHold', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeCompleted', 0, 'makeCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProductRequestPlan', 'makeCompleted', 1, 'addHistory');

-- Behaviour policies of products for create, createRaw, createWithLot, recreate,
-- separate, the assign and deassign operations (lot, carrier, lot and carrier, process group,
-- transport group), changeGrade, consumeMaterials and setArea: for each operation, single
-- (<Operation>Policy) and batch (batch/<Operation>ForBatchPolicy), the policy methods in the order they run.
-- setEventInfo is not listed: doWork (doWorkForBatch) runs it (setEventInfoForBatch) before the behaviour.
-- The create operations list create (the insert) after every step that changes the new product,
-- because doWork writes back only objects that existed before; their addHistory (AbstractProductFactoryPolicy)
-- names the source product as the consumed product.
-- calculateQuantityQ (CommonPolicy) sets subProductQuantity to subProductQuantity1 + subProductQuantity2
-- where the operation writes those two (the create steps leave the total at 0); the lot's calculateQuantity
-- sums that total over its products. recreate and separate create the new products through createRaw
-- (createRawForBatch), which computes theirs; separate's own row covers a sub-product that keeps the
-- source's name. consumeMaterials' addHistory records the first consumed product, durable and consumable.

INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'create', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'create', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'create', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'create', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRaw', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRaw', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRaw', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRaw', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLot', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLot', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLot', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLot', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'recreate', 0, 'makeConsumed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'recreate', 1, 'createNewProduct');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'recreate', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separate', 0, 'makeConsumed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separate', 1, 'createAllSubProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separate', 2, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separate', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignCarrier', 0, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignCarrier', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignCarrier', 0, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignCarrier', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLot', 0, 'assignLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLot', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLot', 0, 'deassignLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLot', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLotAndCarrier', 0, 'assignLotAndCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLotAndCarrier', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLotAndCarrier', 0, 'deassignLotAndCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLotAndCarrier', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignProcessGroup', 0, 'assignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignProcessGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignProcessGroup', 0, 'deassignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignProcessGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignTransportGroup', 0, 'assignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignTransportGroup', 0, 'deassignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeGrade', 0, 'changeGrade');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeGrade', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeGrade', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'consumeMaterials', 0, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'consumeMaterials', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'consumeMaterials', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setArea', 0, 'setArea');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setArea', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createForBatch', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createForBatch', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createForBatch', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRawForBatch', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRawForBatch', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRawForBatch', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createRawForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLotForBatch', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLotForBatch', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLotForBatch', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'createWithLotForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'recreateForBatch', 0, 'makeConsumed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'recreateForBatch', 1, 'createNewProduct');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'recreateForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separateForBatch', 0, 'makeConsumed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separateForBatch', 1, 'createAllSubProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separateForBatch', 2, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'separateForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignCarrierForBatch', 0, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignCarrierForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignCarrierForBatch', 0, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignCarrierForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLotForBatch', 0, 'assignLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLotForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLotForBatch', 0, 'deassignLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLotForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLotAndCarrierForBatch', 0, 'assignLotAndCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignLotAndCarrierForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLotAndCarrierForBatch', 0, 'deassignLotAndCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignLotAndCarrierForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignProcessGroupForBatch', 0, 'assignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignProcessGroupForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignProcessGroupForBatch', 0, 'deassignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignProcessGroupForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignTransportGroupForBatch', 0, 'assignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'assignTransportGroupForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignTransportGroupForBatch', 0, 'deassignTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'deassignTransportGroupForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeGradeForBatch', 0, 'changeGrade');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeGradeForBatch', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeGradeForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'consumeMaterialsForBatch', 0, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'consumeMaterialsForBatch', 1, 'calculateQuantityQ');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'consumeMaterialsForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setAreaForBatch', 0, 'setArea');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setAreaForBatch', 1, 'addHistory');

-- Behaviour policies of products for the state changes, rework, branch recovery,
-- changeSpec, setEvent, setMaterialLocation and undo: for each operation, single (<Operation>Policy)
-- and batch (batch/<Operation>ForBatchPolicy), the policy methods in the order they run.
-- setEventInfo is not listed: doWork (doWorkForBatch, doUndo) runs it (setEventInfoForBatch, setUndoInfo)
-- before the behaviour.
-- executePreAction (changeOperation future actions) follows the step that moves the product;
-- executePostAction (hold, ship, skip future actions) runs after addHistory, because the actions it runs
-- write history rows of their own under new time keys. ProductProcessPolicyUtil.executeSkip runs the
-- makeNotInRework and changeSpec rows itself and only reads executePostAction there.
-- consumeMaterials (makeIdle, makeProcessing) consumes the materials of the info; the class's own
-- addHistory records the first consumed product, durable and consumable (makeConsumed: its consumer).
-- makeOnHold and makeNotOnHold list makeOnHoldM and makeNotOnHoldM: one ProductMultiHold row per
-- reason code, and the "H"/"R" event flag that undoMultiHold reads. Alternative steps not listed:
-- makeOnHold, makeNotOnHold, the WS variants (makeShippedWS, makeUnShippedWS, makeReceivedWS,
-- makeOnHoldWS, makeNotOnHoldWS) and makeIdleS.
-- setEvent has no step of its own: CommonPolicy.updateStandardField sets the product columns named by
-- the SetEventInfo udfs. Undo lists no addHistory: the history adaptor cancels the last row and
-- restores the one before it. undoForBatch has no ProductService method (UndoForBatchPolicy is
-- deprecated); its rows are there for completeness.
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeAllocated', 0, 'makeAllocated');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeAllocated', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProduction', 0, 'makeInProduction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProduction', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProduction', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProduction', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeScrapped', 0, 'makeScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeScrapped', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnScrapped', 0, 'makeUnScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnScrapped', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeCompleted', 0, 'makeCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeCompleted', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeShipped', 0, 'makeShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeShipped', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnShipped', 0, 'makeUnShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnShipped', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceived', 0, 'makeReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceived', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceived', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceived', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeConsumed', 0, 'makeConsumed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeConsumed', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdle', 0, 'makeIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdle', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdle', 2, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdle', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdle', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeProcessing', 0, 'makeProcessing');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeProcessing', 1, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeProcessing', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeTraveling', 0, 'makeTraveling');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeTraveling', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeOnHold', 0, 'makeOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeOnHold', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotOnHold', 0, 'makeNotOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotOnHold', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInRework', 0, 'makeInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInRework', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInRework', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInRework', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInRework', 0, 'makeNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInRework', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInRework', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInRework', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeBranchRecovery', 0, 'makeBranchRecovery');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeBranchRecovery', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpec', 0, 'changeSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpec', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpec', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpec', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setEvent', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setEvent', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setMaterialLocation', 0, 'setMaterialLocation');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setMaterialLocation', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'undo', 0, 'undo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'undo', 1, 'undoMultiHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeAllocatedForBatch', 0, 'makeAllocated');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeAllocatedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProductionForBatch', 0, 'makeInProduction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProductionForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProductionForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInProductionForBatch', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeScrappedForBatch', 0, 'makeScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeScrappedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnScrappedForBatch', 0, 'makeUnScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnScrappedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeCompletedForBatch', 0, 'makeCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeCompletedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeShippedForBatch', 0, 'makeShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeShippedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnShippedForBatch', 0, 'makeUnShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeUnShippedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceivedForBatch', 0, 'makeReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceivedForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceivedForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeReceivedForBatch', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeConsumedForBatch', 0, 'makeConsumed');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeConsumedForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdleForBatch', 0, 'makeIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdleForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdleForBatch', 2, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdleForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeIdleForBatch', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeProcessingForBatch', 0, 'makeProcessing');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeProcessingForBatch', 1, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeProcessingForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeTravelingForBatch', 0, 'makeTraveling');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeTravelingForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeOnHoldForBatch', 0, 'makeOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeOnHoldForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotOnHoldForBatch', 0, 'makeNotOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotOnHoldForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInReworkForBatch', 0, 'makeInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInReworkForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInReworkForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeInReworkForBatch', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInReworkForBatch', 0, 'makeNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInReworkForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInReworkForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeNotInReworkForBatch', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeBranchRecoveryForBatch', 0, 'makeBranchRecovery');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'makeBranchRecoveryForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpecForBatch', 0, 'changeSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpecForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpecForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'changeSpecForBatch', 3, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setEventForBatch', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setEventForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setMaterialLocationForBatch', 0, 'setMaterialLocation');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'setMaterialLocationForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'undoForBatch', 0, 'undo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Product', 'undoForBatch', 1, 'undoMultiHold');

-- Behaviour policies of lots: for each operation, single (<Operation>Policy) and batch
-- (batch/<Operation>ForBatchPolicy), the policy methods in the order they run.
-- setEventInfo is not listed: CommonPolicy.setEventInfo takes (DataInfo, EventInfo, TransitionInfo)
-- and CommonServiceDAO.doWork calls it before the behaviour runs.
-- Create operations list create (the insert) after every step that changes the new lot, because
-- doWork writes back only objects that existed before; calculateQuantity counts the products the
-- steps before it assigned or created.
-- executePreAction (changeOperation future actions) follows the step that moves the lot, before its
-- products follow it; executePostAction (hold, ship, skip future actions) runs after addHistory,
-- because the actions it runs write history rows of their own under new time keys.
-- The ForEach/ForBatch methods are not listed: the listed method picks one of them by
-- greenFrameServiceProxy.isPossibleBatchAction(). Alternative steps not listed: makeOnHold and
-- makeNotOnHold (makeOnHoldM and makeNotOnHoldM keep one LotMultiHold row per reason code instead),
-- the WS variants, decrementQuantityWS, makeLoggedOutS, assignSelectedProductsCS,
-- makeSelectedProductsUnScrappedCS, createNewLotCS, makeLotEmptied (deassignProducts), makeMachineState
-- (setEventMachine records the event on the machine without changing its state) and
-- assignDeassignCarrier (undo).
-- setEvent starts with CommonPolicy.updateStandardField, as the Machine setEvent rows do, so the
-- UDFs of the SetEventInfo that name a lot column set that column.

INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'create', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'create', 1, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'create', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRaw', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRaw', 1, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRaw', 2, 'assignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRaw', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRaw', 4, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRaw', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createWithParentLot', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createWithParentLot', 1, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createWithParentLot', 2, 'assignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createWithParentLot', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createWithParentLot', 4, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createWithParentLot', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndAssignAllProducts', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndAssignAllProducts', 1, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndAssignAllProducts', 2, 'assignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndAssignAllProducts', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndAssignAllProducts', 4, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndAssignAllProducts', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndCreateAllProducts', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndCreateAllProducts', 1, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndCreateAllProducts', 2, 'createAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndCreateAllProducts', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndCreateAllProducts', 4, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createAndCreateAllProducts', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreate', 0, 'makeEmptied');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreate', 1, 'createNewLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreate', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateAndCreateAllProducts', 0, 'makeEmptied');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateAndCreateAllProducts', 1, 'recreateAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateAndCreateAllProducts', 2, 'createNewLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateAndCreateAllProducts', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateProducts', 0, 'recreateSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateProducts', 1, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'recreateProducts', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'split', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'split', 1, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'split', 2, 'createChildLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'split', 3, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'split', 4, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'split', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'merge', 0, 'makeEmptied');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'merge', 1, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'merge', 2, 'assignAllProductsToParentLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'merge', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'separate', 0, 'separate');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'separate', 1, 'separateSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'separate', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'separate', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'separate', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProducts', 0, 'incrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProducts', 1, 'assignSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProducts', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProducts', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignNewProducts', 0, 'incrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignNewProducts', 1, 'createSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignNewProducts', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignNewProducts', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProducts', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProducts', 1, 'deassignSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProducts', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProducts', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProducts', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'transferProductsToLot', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'transferProductsToLot', 1, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'transferProductsToLot', 2, 'transferSelectedProductsToLot');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'transferProductsToLot', 3, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'transferProductsToLot', 4, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'transferProductsToLot', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'relocateProducts', 0, 'relocateSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'relocateProducts', 1, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'relocateProducts', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignCarrier', 0, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignCarrier', 1, 'assignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignCarrier', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignCarrier', 0, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignCarrier', 1, 'deassignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignCarrier', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProcessGroup', 0, 'assignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProcessGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProcessGroup', 0, 'deassignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProcessGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 0, 'makeReleased');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 2, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 3, 'createAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 4, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReleased', 6, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceived', 0, 'makeReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceived', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceived', 2, 'makeAllProductsReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceived', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceived', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeShipped', 0, 'makeShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeShipped', 1, 'makeAllProductsShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeShipped', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnShipped', 0, 'makeUnShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnShipped', 1, 'makeAllProductsUnShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnShipped', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeCompleted', 0, 'makeCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeCompleted', 1, 'makeAllProductsCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeCompleted', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeEmptied', 0, 'makeEmptied');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeEmptied', 1, 'deassignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeEmptied', 2, 'deassignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeEmptied', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeScrapped', 0, 'makeScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeScrapped', 1, 'makeSelectedProductsScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeScrapped', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeScrapped', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeScrapped', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnScrapped', 0, 'makeUnScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnScrapped', 1, 'makeSelectedProductsUnScrapped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnScrapped', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnScrapped', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeUnScrapped', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeOnHold', 0, 'makeOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeOnHold', 1, 'makeAllProductsOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeOnHold', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotOnHold', 0, 'makeNotOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotOnHold', 1, 'makeAllProductsNotOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotOnHold', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInRework', 0, 'makeInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInRework', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInRework', 2, 'makeAllProductsInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInRework', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInRework', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInRework', 0, 'makeNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInRework', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInRework', 2, 'makeAllProductsNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInRework', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInRework', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeBranchRecovery', 0, 'makeBranchRecovery');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeBranchRecovery', 1, 'makeAllProductsBranchRecovery');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeBranchRecovery', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeWaitingToLogin', 0, 'makeWaitingToLogin');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeWaitingToLogin', 1, 'makeAllProductsIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeWaitingToLogin', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'cancelWaitingToLogin', 0, 'cancelWaitingToLogin');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'cancelWaitingToLogin', 1, 'makeAllProductsIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'cancelWaitingToLogin', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedIn', 0, 'makeLoggedIn');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedIn', 1, 'makeAllProductsProcessing');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedIn', 2, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedIn', 3, 'setEventMachine');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedIn', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 0, 'makeLoggedOut');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 2, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 3, 'makeAllProductsIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 4, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 5, 'setEventMachine');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 6, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOut', 7, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeGrade', 0, 'changeGrade');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeGrade', 1, 'changeSelectedProductsGrade');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeGrade', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeGrade', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpec', 0, 'changeSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpec', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpec', 2, 'changeAllProductsSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpec', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpec', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'consumeMaterials', 0, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'consumeMaterials', 1, 'consumeAllProductsMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'consumeMaterials', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setEvent', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setEvent', 1, 'setEventSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setEvent', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setArea', 0, 'setArea');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setArea', 1, 'setAreaAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setArea', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setMaterialLocation', 0, 'setMaterialLocationAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setMaterialLocation', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'undo', 0, 'undo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'undo', 1, 'undoAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'undo', 2, 'undoCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'undo', 3, 'undoMultiHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createForBatch', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createForBatch', 1, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRawForBatch', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRawForBatch', 1, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRawForBatch', 2, 'assignAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRawForBatch', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRawForBatch', 4, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'createRawForBatch', 5, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProductsForBatch', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProductsForBatch', 1, 'deassignSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProductsForBatch', 2, 'setEventUnselectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProductsForBatch', 3, 'calculateQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProductsForBatch', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProcessGroupForBatch', 0, 'assignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'assignProcessGroupForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProcessGroupForBatch', 0, 'deassignProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'deassignProcessGroupForBatch', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceivedForBatch', 0, 'makeReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceivedForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceivedForBatch', 2, 'makeAllProductsReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceivedForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeReceivedForBatch', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeShippedForBatch', 0, 'makeShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeShippedForBatch', 1, 'makeAllProductsShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeShippedForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeCompletedForBatch', 0, 'makeCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeCompletedForBatch', 1, 'makeAllProductsCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeCompletedForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeOnHoldForBatch', 0, 'makeOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeOnHoldForBatch', 1, 'makeAllProductsOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeOnHoldForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotOnHoldForBatch', 0, 'makeNotOnHoldM');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotOnHoldForBatch', 1, 'makeAllProductsNotOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotOnHoldForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInReworkForBatch', 0, 'makeInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInReworkForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInReworkForBatch', 2, 'makeAllProductsInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInReworkForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeInReworkForBatch', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInReworkForBatch', 0, 'makeNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInReworkForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInReworkForBatch', 2, 'makeAllProductsNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInReworkForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeNotInReworkForBatch', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeWaitingToLoginForBatch', 0, 'makeWaitingToLogin');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeWaitingToLoginForBatch', 1, 'makeAllProductsIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeWaitingToLoginForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedInForBatch', 0, 'makeLoggedIn');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedInForBatch', 1, 'makeAllProductsProcessing');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedInForBatch', 2, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedInForBatch', 3, 'setEventMachine');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedInForBatch', 4, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 0, 'makeLoggedOut');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 2, 'assignCarrier');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 3, 'makeAllProductsIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 4, 'consumeMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 5, 'setEventMachine');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 6, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'makeLoggedOutForBatch', 7, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpecForBatch', 0, 'changeSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpecForBatch', 1, 'executePreAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpecForBatch', 2, 'changeAllProductsSpec');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpecForBatch', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'changeSpecForBatch', 4, 'executePostAction');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setAreaForBatch', 0, 'setArea');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setAreaForBatch', 1, 'setAreaAllProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setAreaForBatch', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setEventForBatch', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setEventForBatch', 1, 'setEventSelectedProducts');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Lot', 'setEventForBatch', 2, 'addHistory');

-- Behaviour policies of process groups and transport groups:
-- for each operation the policy methods of <Operation>Policy, in the order they run.
-- The ForEach/ForBatch methods are not listed: the listed method picks one of them by
-- greenFrameServiceProxy.isPossibleBatchAction(). ProcessGroup deassignMaterials lists
-- deassignSelectedMaterials; deassignAllMaterials is the alternative step that releases every member.

INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'create', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'create', 1, 'assignAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'create', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'create', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'assignMaterials', 0, 'incrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'assignMaterials', 1, 'assignSelectedMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'assignMaterials', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'deassignMaterials', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'deassignMaterials', 1, 'deassignSelectedMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'deassignMaterials', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'assignSuperProcessGroup', 0, 'assignSuperProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'assignSuperProcessGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'deassignSuperProcessGroup', 0, 'deassignSuperProcessGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'deassignSuperProcessGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'changeSpec', 0, 'changeSpecAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'changeSpec', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeReceived', 0, 'makeAllMaterialsReceived');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeReceived', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeWaitingToLogin', 0, 'makeAllMaterialsWaitingToLogin');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeWaitingToLogin', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeLoggedIn', 0, 'makeAllMaterialsLoggedIn');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeLoggedIn', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeLoggedOut', 0, 'makeAllMaterialsLoggedOut');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeLoggedOut', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeProcessing', 0, 'makeAllMaterialsProcessing');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeProcessing', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeTraveling', 0, 'makeAllMaterialsTraveling');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeTraveling', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeIdle', 0, 'makeAllMaterialsIdle');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeIdle', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeCompleted', 0, 'makeAllMaterialsCompleted');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeCompleted', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeShipped', 0, 'makeAllMaterialsShipped');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeShipped', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeOnHold', 0, 'makeAllMaterialsOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeOnHold', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeNotOnHold', 0, 'makeAllMaterialsNotOnHold');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeNotOnHold', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeInRework', 0, 'makeAllMaterialsInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeInRework', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeNotInRework', 0, 'makeAllMaterialsNotInRework');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'makeNotInRework', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'setArea', 0, 'setAreaAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'setArea', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'setEvent', 0, 'setEventAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'ProcessGroup', 'setEvent', 1, 'addHistory');

INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'create', 0, 'setCreateInfo');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'create', 1, 'assignAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'create', 2, 'create');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'create', 3, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'assignMaterials', 0, 'incrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'assignMaterials', 1, 'assignSelectedMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'assignMaterials', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'deassignMaterials', 0, 'decrementQuantity');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'deassignMaterials', 1, 'deassignSelectedMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'deassignMaterials', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'assignSuperTransportGroup', 0, 'assignSuperTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'assignSuperTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'deassignSuperTransportGroup', 0, 'deassignSuperTransportGroup');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'deassignSuperTransportGroup', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'setEvent', 0, 'setEventAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'setEvent', 1, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'setMaterialLocation', 0, 'setMaterialLocation');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'setMaterialLocation', 1, 'setMaterialLocationAllMaterials');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'setMaterialLocation', 2, 'addHistory');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'TransportGroup', 'undo', 0, 'undo');
