/*
 * Service for locale definition records: the inherited CommonService operations keyed by
 * LocaleDefinitionKey, plus getAll for the whole list.
 */
package kr.co.dormerex.greentrack.locale.management;

import java.util.List;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.locale.management.data.LocaleDefinition;
import kr.co.dormerex.greentrack.locale.management.data.LocaleDefinitionKey;

public interface LocaleDefinitionService extends CommonService<LocaleDefinitionKey, LocaleDefinition> {

	public List<LocaleDefinition> getAll();

}
