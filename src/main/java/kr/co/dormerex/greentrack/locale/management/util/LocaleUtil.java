package kr.co.dormerex.greentrack.locale.management.util;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Turns a locale name as stored in the locale tables and resource file names
 * (language[_COUNTRY[_VARIANT]], e.g. "ko_KR") into a Locale.
 */
public class LocaleUtil {

	/**
	 * An empty or null name gives the JVM's default locale; otherwise the parts split at '_' are
	 * the language, the country and the variant.
	 */
	public static Locale getLocale(String localeName) {
		if (StringUtils.isBlank(localeName))
			return Locale.getDefault();

		String[] parts = StringUtils.split(localeName.trim(), '_');
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		// Anything after the country belongs to the variant, which may itself hold '_'.
		String variant = StringUtils.join(parts, '_', 2, parts.length);
		return new Locale(parts[0], parts[1], variant);
	}
}
