/*
 * Implementation of LocaleDefinitionService built on the CommonServiceDAO base class.
 */
package kr.co.dormerex.greentrack.locale.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.locale.management.LocaleDefinitionService;
import kr.co.dormerex.greentrack.locale.management.data.LocaleDefinition;
import kr.co.dormerex.greentrack.locale.management.data.LocaleDefinitionKey;

public class LocaleDefinitionServiceImpl extends CommonServiceDAO<LocaleDefinitionKey, LocaleDefinition> implements LocaleDefinitionService {

	/**
	 * Passes an empty condition and no arguments to the inherited select, adding no filter of its
	 * own.
	 */
	public List<LocaleDefinition> getAll() {
		return this.select("",new Object[]{});
	}
}
