-- The rows greenTrack needs to run.

-- The default behaviour (ObjectBehaviorPolicyMap falls back to this name when no row is flagged).
INSERT INTO ObjectBehavior (behaviorName, defaultFlag) VALUES ('greenTrack', 'Y');

-- Machine (016_greentrack)
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Machine', 'setEvent', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Machine', 'setEventForBatch', 0, 'updateStandardField');
INSERT INTO ObjectBehaviorPolicy (behaviorName, typeName, operationName, position, policyName) VALUES ('greenTrack', 'Machine', 'makeMachineStateByState', 0, 'makeMachineStateByState');
