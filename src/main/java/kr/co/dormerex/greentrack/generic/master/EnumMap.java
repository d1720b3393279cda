/*
 * Caches enum definitions from the database, grouped by enum name, for lookup through getEnumDef.
 * load queries every enum usage row and passes each row to putEnumElement to build a fresh map. It
 * then swaps that map in as a whole, so lookups see the old set or the new one, never a half-built
 * one. The constant map given to setConstantMap is passed to each new EnumDef, so it must be set
 * before load runs.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.util.sys.SystemPropHelper;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.master.sql.SqlStatement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class EnumMap implements InitializingBean, Serializable
{
    private static Log log = LogFactory.getLog(EnumMap.class);

    private Map<String, EnumDef> enumDefMap = new HashMap<String, EnumDef>();

    private AbstractConstantMap constantMap = null;

    public Map<String, EnumDef> getEnumDefMap()
    {
        return enumDefMap;
    }

    public void setConstantMap(AbstractConstantMap constantMap)
    {
        this.constantMap = constantMap;
    }

    /**
     * Does nothing, so the map stays empty until load or reload is called.
     */
    public void afterPropertiesSet() throws Exception
    {
    }

    public EnumDef getEnumDef(String enumName)
    {
        return getEnumDefMap().get(enumName);
    }

    public void load()
    {
        try
        {
            List<Map<String, Object>> resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SqlStatement.EnumDefUsage);

            Map<String, EnumDef> enumDefNewMap = new HashMap<String, EnumDef>();

            for (Map map : resultList)
            {
                // Rows that share an enum name collect into one EnumDef; rows (A,x), (A,y), (B,z)
                // give two entries, A with two values and B with one.
                this.putEnumElement(enumDefNewMap,
                        (String) map.get("usage"),
                        (String) map.get("enumname"),
                        (String) map.get("constantflag"),
                        (String) map.get("enumvalue"),
                        (String) map.get("defaultflag"),
                        (String) map.get("description"));
            }

            this.setEnumDefMap(enumDefNewMap);

            int count = 0;

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Load EnumMap Result").append(SystemPropHelper.CR);

            // The logged size sums each definition's value count rather than counting enum names.
            for ( EnumDef enumDef : this.getEnumDefMap().values() )
            {
                count += enumDef.getEnumDefValueCount();

                strBuffer.append(enumDef.toLogString()).append(SystemPropHelper.CR);
            }

            log.debug(strBuffer.toString());

            log.info("Loading to completed [size=" + count + "]");
        }
        catch (Exception e)
        {
            // If the query or the building fails, the swap has not run yet and the previous map
            // stays in use; the error is logged and handed to ExceptionNotify instead of being
            // thrown.
            log.error("Failed to load EnumMap", e);
            ExceptionNotify.notifyException(e);
        }
    }

    protected void putEnumElement(Map<String, EnumDef> enumMap,
            String usage, String enumName,
            String constantFlag, String enumValue,
            String defaultFlag, String description)
    {
        EnumDef enumDef = null;

        // Only the first row seen for an enum name sets its usage and constant flag; later rows
        // only add a value, a default flag and a description.
        if ( enumMap.containsKey(enumName) )
        {
            enumDef = enumMap.get(enumName);
        }
        else
        {
            enumDef = new EnumDef(this.constantMap);

            enumDef.setEnumName(enumName);
            enumDef.setConstantFlag(constantFlag);
            enumDef.setUsage(usage);

            enumMap.put(enumName, enumDef);
        }

        enumDef.addEnumDefValue(enumValue,
                defaultFlag,
                description);
    }

    public void reload()
    {
        this.load();

        log.info("Reload EnumMap successfully.");
    }

    public void setEnumDefMap(Map<String, EnumDef> enumDefMap)
    {
        this.enumDefMap = enumDefMap;
    }
}
