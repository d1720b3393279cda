package kr.co.dormerex.greentrack.object.management;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

/**
 * <b>CommonDAO란?</b><br>
 * 일반적으로 많이 쓰이는 Service 이다.<br>
 * 사용자는 해당 클래스의 메소드를 통하여 데이터를 조회, 삭제 할수 있다.<br>
 */
public class CommonDAO extends CommonServiceDAO<KeyInfo, DataInfo>{
	
	/**
	 * <b>findAll(Class)메소드란?</b><br>
	 * Class 의 모든 데이터를 읽어 List 형태로 리턴<br>
	 * 
	 * @param Class
	 * @return List<DataInfo>
	 */
	public List<DataInfo> findAll(Class clazz) {
		
		// A failed query is logged and rethrown as a signal, so it is not mistaken for an empty
		// table.
		try {
			return select(clazz);
		}
		catch (Exception e) {
			log.error(e.getMessage());
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	/**
	 * <b>findByKey(KeyInfo)메소드란?</b><br>
	 * KeyInfo 의 데이터를 읽어 DataInfo 형태로 리턴<br>
	 * 
	 * @param KeyInfo
	 * @return DataInfo
	 */
	public DataInfo findByKey(KeyInfo keyinfo) {
		
		// Stays null when the key is not found. A FrameworkErrorSignal is logged and rethrown.
		DataInfo dataInfo = null;
		
		try {
			dataInfo = selectByKey(keyinfo);
		} catch (NotFoundSignal e) {
			log.error(e.getMessage());
		} catch (FrameworkErrorSignal e) {
			log.error(e.getMessage());
			throw e;
		}
		
		return dataInfo;
	}

	/**
	 * <b>findByCondition List<DataInfo>(Class, String, Object[])메소드란?</b><br>
	 * String 에 따른 Object[] 을 Binding 하고 그 결과를 List<DataInfo> 리턴 <br>
	 * <ul>
	 * String 에 매칭되는 Object[] 을 Binding 한다.<br>
	 * Binding 된 결과들을 List<DataInfo> 리턴한다.<br>
	 * </ul>
	 * 
	 * @param clazz
	 * @param condition
	 * @param bindSet
	 * @return List<DataInfo>
	 */
	public List<DataInfo> findByCondition(Class clazz, String condition, Object... bindSet) {
		
		// The condition text goes straight after "where", and bindSet fills its placeholders in
		// order. On any Exception the error is logged and rethrown as a signal.
		try {
			return select(clazz, condition, bindSet);
		}catch (Exception e) {
			log.error(e.getMessage());
			throw ExceptionNotify.getNotifyException(e);
		}
	}
		
	/**
	 * <b>deleteByKey(KeyInfo)메소드란?</b><br>
	 * KeyInfo 의 데이터를 삭제하고 그 결과를 Object 리턴 <br>
	 * <ul>
	 * KeyInfo 의 데이터를 삭제한다.<br>
	 * 삭제되는  Object 를 리턴한다.<br>
	 * </ul>
	 * 
	 * @param KeyInfo
	 * @return Object
	 */
	public Object deleteByKey(KeyInfo keyInfo) {
		
		// Returns null on failure, so a null result cannot tell a failed delete from a delete that
		// returned null.
		try {
			return delete(keyInfo);
		}catch (Exception e) {
			log.error(e.getMessage());
		}
		return null;
	}
	
	/**
	 * <b>delete(DataInfo)메소드란?</b><br>
	 * DataInfo 의 데이터를 삭제하고 삭제된 Object 리턴 <br>
	 * <ul>
	 * DataInfo 의 데이터를 삭제한다.<br>
	 * 삭제되는  Object 를 리턴한다.<br>
	 * </ul>
	 * 
	 * @param DataInfo
	 * @return Object
	 */
	public Object delete(DataInfo dataInfo) {
		
		try {
			// The key comes from a public no-argument getKey found by reflection on the runtime
			// class. Reflection errors are logged and give null. A getKey result that is not a
			// KeyInfo, or a null dataInfo, throws past these catches.
			Class clazz = dataInfo.getClass();
			Method method = clazz.getMethod("getKey", new Class[] {});
			KeyInfo keyInfo = (KeyInfo) method.invoke(dataInfo, new Object[] {});
			
			log.info("delete from " + clazz.getName());
			
			// Goes through deleteByKey, so errors from the delete itself are also logged and
			// turned into null.
			return deleteByKey(keyInfo);
		
		} catch (IllegalArgumentException e) {
			log.error(e.getMessage());
		} catch (IllegalAccessException e) {
			log.error(e.getMessage());
		} catch (InvocationTargetException e) {
			log.error(e.getMessage());
		} catch (SecurityException e) {
			log.error(e.getMessage());
		} catch (NoSuchMethodException e) {
			log.error(e.getMessage());
		}
		return null;
	}

	/**
	 * <b>select List<DataInfo>(Class)메소드란?</b><br>
	 * Class 의 결과를 리턴 <br>
	 * <ul>
	 * Class 에 매칭되는 모든 데이터를 읽어온다.<br>
	 * 읽은 데이터를 List<DataInfo>에 담아 리턴한다.<br>
	 * </ul>
	 * 
	 * @param clazz
	 * @return List<DataInfo>
	 * @throws NotFoundSignal
	 * @throws InvalidStateTransitionSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 */
	private List<DataInfo> select(Class clazz)
		    throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
		{
		  String tableName = OrmStandardEngineUtil.getTableNameByClassName(clazz);
		  String sql = "select * from " + tableName;
		  log.info(sql);
		  // No placeholders, so an empty bind array is passed.
		  List resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(sql, new Object[0]);
		  // ormExecute may give back a List or a single DataInfo. Both are normalised to a List;
		  // for example, one row wrapped becomes a list of size 1.
		  Object result = OrmStandardEngineUtil.ormExecute(OrmStandardEngineUtil.createDataInfo(clazz), resultList);
		  if ((result instanceof List)) {
		    return (List)result;
		  }
		  if ((result instanceof DataInfo)) {
		    List resultSet = new ArrayList();
		    resultSet.add((DataInfo)result);
		    return resultSet;
		  }

		  // Any other result type is reported with the SQL text as its argument.
		  throw new FrameworkErrorSignal("UnexpectedException", new Object[] { sql });
		}

	/**
	 * <b>select List<DataInfo>(Class, String, Object[])메소드란?</b><br>
	 * Class 의 결과를 리턴 <br>
	 * <ul>
	 * String 에 매칭되는 Object[] 을 Binding 한다.<br>
	 * Binding 된 결과들을 List<DataInfo> 리턴한다.<br>
	 * </ul>
	 * 
	 * @param clazz
	 * @param condition
	 * @param bindSet
	 * @return List<DataInfo>
	 * @throws NotFoundSignal
	 * @throws InvalidStateTransitionSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 */
	private List<DataInfo> select(Class clazz, String condition, Object[] bindSet)
		    throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
		{
		  String tableName = OrmStandardEngineUtil.getTableNameByClassName(clazz);
		  // The table name is derived from the class, and the caller's condition is appended
		  // verbatim.
		  String sql = "select * from " + tableName + " where " + condition;
		  log.info(sql);
		  List resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(sql, bindSet);
		  Object result = OrmStandardEngineUtil.ormExecute(OrmStandardEngineUtil.createDataInfo(clazz), resultList);
		  if ((result instanceof List)) {
		    return (List)result;
		  }
		  if ((result instanceof DataInfo)) {
		    List resultSet = new ArrayList();
		    resultSet.add((DataInfo)result);
		    return resultSet;
		  }

		  // Only the condition, not the full SQL, is passed with this error.
		  throw new FrameworkErrorSignal("UnexpectedException", new Object[] { "condition=" + condition });
		}
}
