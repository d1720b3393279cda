/*
 * Caches grade definitions by factory, grade type and grade, all held in one GradeFactoryDef. load
 * fills a new GradeFactoryDef from the query rows and replaces the current one only once every row
 * is added, so a failed load leaves the previous definitions in use. Every lookup reads the
 * current GradeFactoryDef. getGradeDefQ and getGradeDefI choose within a factory and grade type by
 * a flag instead of by grade name.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.grade.GradeFactoryDef;
import kr.co.dormerex.greentrack.generic.master.sql.SqlStatement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class GradeMap implements InitializingBean, Serializable
{
    private static Log log = LogFactory.getLog(GradeMap.class);

    private GradeFactoryDef gradeFactoryDef = new GradeFactoryDef();

    public GradeFactoryDef getGradeFactoryDef()
    {
        return gradeFactoryDef;
    }

    /**
     * Empty, so nothing is cached until load or reload is called.
     */
    public void afterPropertiesSet() throws Exception
    {
    }

    public void load()
    {
        try
        {
            // These locals are reassigned for each row; the "N" starting values of the flags are
            // overwritten by the first row.
            String factoryName = "";
            String gradeType = "";
            String grade = "";
            String quantityFlag = "N";
            String initialFlag = "N";

            List<Map<String, Object>> resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SqlStatement.GradeDef);

            GradeFactoryDef gradeNewDef = new GradeFactoryDef();
            for (Map<String, Object> map : resultList)
            {
                factoryName = (String) map.get("factoryname");
                gradeType = (String) map.get("gradeType");
                grade = (String) map.get("grade");
                // If a cast here throws, the exception is swallowed and the flag keeps its value
                // from the previous row, or "N" on the first row.
                try {
                	quantityFlag = (String) map.get("quantityflag");
                }catch (Exception e) {}
                try {
                	initialFlag = (String) map.get("initialflag");
                }catch (Exception e) {}
                gradeNewDef.addGradeDefs(factoryName
                                            , gradeType
                                            , grade
                                            , quantityFlag
                                            , initialFlag);
            }

            this.gradeFactoryDef = gradeNewDef;
            log.info("Load GradeMap successfully.");
        }
        catch (Exception e)
        {
            // The error is logged and handed to ExceptionNotify rather than thrown, and the old
            // GradeFactoryDef stays in place.
            log.error("Failed to load GradeMap", e);
            ExceptionNotify.notifyException(e);
        }
    }

    public GradeDef getGradeDef(String factoryName, String gradeType, String grade)
    {
        return getGradeFactoryDef().getGradeDef(factoryName, gradeType, grade);
    }
    
    public GradeDef getGradeDefQ(String factoryName, String gradeType, boolean quantityFlag)
    {
    	// Returns the first definition in list order whose quantity flag equals the argument, or
    	// null if none matches; for flags false, true, true and an argument of true, the second
    	// one is returned.
    	List<GradeDef> gradeDefs = getGradeFactoryDef().getGradeDef(factoryName, gradeType);
    	for(int i = 0; i < gradeDefs.size(); i++) {
    		if(gradeDefs.get(i).isQuantityFlag() == quantityFlag)
    			return gradeDefs.get(i);
    	}
        return null;
    }
    
    public GradeDef getGradeDefI(String factoryName, String gradeType, boolean initialFlag)
    {
    	// Same search as getGradeDefQ, but it matches the initial flag.
    	List<GradeDef> gradeDefs = getGradeFactoryDef().getGradeDef(factoryName, gradeType);
    	for(int i = 0; i < gradeDefs.size(); i++) {
    		if(gradeDefs.get(i).isInitialFlag() == initialFlag)
    			return gradeDefs.get(i);
    	}
        return null;
    }
    
    public Map<String,GradeDef> getGradeTypeDefs(String factoryName)
    {
    	return getGradeFactoryDef().getGradeTypeDefs(factoryName);
    }

    public void reload()
    {
        this.load();

        log.info("Reload GradeMap successfully.");
    }
}
