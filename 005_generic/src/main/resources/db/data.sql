-- The rows greenTrack needs to run.

-- The default behaviour (ObjectBehaviorPolicyMap falls back to this name when no row is flagged).
INSERT INTO ObjectBehavior (behaviorName, defaultFlag) VALUES ('greenTrack', 'Y');
