package kr.co.dormerex.greentrack.locale.management;

import java.util.List;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResource;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceKey;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * A sub-resource is one whose name starts with the super name plus a dot. The type list has one
 * row per distinct resource type of the system.
 */
public interface LocaleResourceService extends CommonService<LocaleResourceKey, LocaleResource> {
	
	/**
	 * 
	 * @param superResourceName
	 *            주어진 리소스 이름의 접두어(Prefix)
	 * @return 주어진 이름을 접두어(Prefix)로 갖는 다국화 가능한 리소스 목록
	 */
	public List<LocaleResource> getSubResourceListBySuper(String systemName, String resourceType, String superResourceName);
	
	/**
	 * 
	 * @param localeResource
	 *            주어진 리소스 객체
	 * @return 주어진 객체의 이름을 접두어(Prefix)로 갖는 다국화 가능한 리소스 목록
	 */
	public List<LocaleResource> getSubResourceListBySuper(LocaleResource localeResource);

	/**
	 * @return LocaleResource에 등록되어있는 System의 ResourceType 목록을 가져온다.
	 */
	public List<ListOrderedMap> getResourceTypeList(String systemName);
}
