package kr.co.dormerex.greentrack.generic.grade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grade definitions by factory, then by grade type, each type's grades in the order added.
 */
public class GradeFactoryDef implements Serializable {

	private Map<String, Map<String, List<GradeDef>>> factoryGradeDefs = new HashMap<String, Map<String, List<GradeDef>>>();

	/**
	 * A flag is set when its text is "Y".
	 */
	public void addGradeDefs(String factoryName, String gradeType, String grade, String quantityFlag, String initialFlag) {
		Map<String, List<GradeDef>> typeDefs = factoryGradeDefs.get(factoryName);
		if (typeDefs == null) {
			typeDefs = new LinkedHashMap<String, List<GradeDef>>();
			factoryGradeDefs.put(factoryName, typeDefs);
		}
		List<GradeDef> gradeDefs = typeDefs.get(gradeType);
		if (gradeDefs == null) {
			gradeDefs = new ArrayList<GradeDef>();
			typeDefs.put(gradeType, gradeDefs);
		}
		gradeDefs.add(new GradeDef(factoryName, gradeType, grade, "Y".equals(quantityFlag), "Y".equals(initialFlag)));
	}

	/**
	 * The grades of one type, or an empty list.
	 */
	public List<GradeDef> getGradeDef(String factoryName, String gradeType) {
		Map<String, List<GradeDef>> typeDefs = factoryGradeDefs.get(factoryName);
		if (typeDefs == null || !typeDefs.containsKey(gradeType))
			return new ArrayList<GradeDef>();
		return typeDefs.get(gradeType);
	}

	/**
	 * One grade, or null when it is not defined.
	 */
	public GradeDef getGradeDef(String factoryName, String gradeType, String grade) {
		for (GradeDef gradeDef : getGradeDef(factoryName, gradeType)) {
			if (gradeDef.getGrade().equals(grade))
				return gradeDef;
		}
		return null;
	}

	/**
	 * Every grade of a factory, keyed by "gradeType.grade".
	 */
	public Map<String, GradeDef> getGradeTypeDefs(String factoryName) {
		Map<String, GradeDef> gradeDefs = new LinkedHashMap<String, GradeDef>();
		Map<String, List<GradeDef>> typeDefs = factoryGradeDefs.get(factoryName);
		if (typeDefs != null) {
			for (List<GradeDef> defs : typeDefs.values()) {
				for (GradeDef gradeDef : defs)
					gradeDefs.put(gradeDef.getGradeType() + "." + gradeDef.getGrade(), gradeDef);
			}
		}
		return gradeDefs;
	}

	public void clear() {
		factoryGradeDefs.clear();
	}
}
