/*
 * Loads a system's texts for one locale from properties files inside the OSGi bundle's own
 * directory and installs them in the inherited maps. reload resolves the locale and scans
 * META-INF/resource under the bundle's base file. Files are grouped by the prefix before the first
 * underscore, which becomes the resource type, and for each type one file is chosen by locale
 * fallback and loaded. The bundle context must be injected before reload is called.
 */
package kr.co.dormerex.greentrack.locale.management.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import kr.co.dormerex.greentrack.locale.management.util.LocaleUtil;

import org.apache.commons.lang.StringUtils;
import org.eclipse.osgi.baseadaptor.BaseData;
import org.eclipse.osgi.framework.internal.core.AbstractBundle;
import org.osgi.framework.BundleContext;
import org.springframework.osgi.context.BundleContextAware;

/**
 * Job : 다국화 정보를 제공하는 FileLocaleManager.
 * 
 */

public class FileLocaleManager extends AbstractLocaleManager implements BundleContextAware {

	private BundleContext bundleContext;

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public void reload(String localeName, String systemName) {
		Locale locale = LocaleUtil.getLocale(localeName);
		
		Map<String, Properties> resource = this.getResourceBundle(locale, systemName, "properties");
		
		// Both maps are written after the scan finishes; a missing resource directory still
		// replaces this system's resources with an empty map.
		super.localeMap.put(systemName, locale);
		super.resourceMap.put(systemName, resource);
	}
	
	private Map<String,Properties> getResourceBundle(Locale locale, String systemName,final String fileDescriptor) {

		Map<String, Properties> bundleList = new HashMap<String, Properties>();
		
		// The on-disk base path is read through Equinox framework classes, so the casts hold only
		// when the bundle is an Equinox AbstractBundle whose data is a BaseData.
		BaseData baseData = (BaseData) ((AbstractBundle) this.bundleContext.getBundle()).getBundleData();
		String path = baseData.getBundleFile().getBaseFile().getAbsolutePath();
		String resourcePath = "/META-INF/resource/";
		
		File dir = new File(path + resourcePath);
		
		File[] fileList = null;
		
		if(dir.exists() == false){
			return bundleList;
		}else{
			fileList = dir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(fileDescriptor);
				}
			});
		}
		
		for (File file : fileList) {
			// A file such as label_ko_KR.properties gives the prefix label, while a name without
			// an underscore yields one part and is skipped. Each prefix is resolved once, even
			// when several files share it.
			String[] names = StringUtils.split(file.getName(), '_');
			if (names.length >= 2) {
				if(!bundleList.containsKey(names[0])){
					bundleList.put(names[0], this.getResourceBundle(fileList, locale, names[0], fileDescriptor));
				}
			}
		}
		
		return bundleList;
	}

	private Properties getResourceBundle(File[] fileList,Locale locale,String preFix,final String fileDescriptor) {
		Map<String, File> typeList = new HashMap<String, File>(); 
		for(File file : fileList){
			if(file.getName().startsWith(new StringBuilder(preFix).append("_").toString()) == true){
				typeList.put(file.getName(), file);
			}
		}
		
		// For locale ko_KR and prefix label, the files tried are label_ko_KR.properties, then
		// label_ko.properties, then label_en.properties; a variant adds its own file first, but
		// only when a country is set.
		String localeInfo = new StringBuilder(preFix).append("_").append(locale.getLanguage()).toString(); 
		
		if (StringUtils.isNotEmpty(locale.getCountry())) {
			
			String countryInfo = new StringBuilder(localeInfo).append("_").append(locale.getCountry()).toString();
			
			if (StringUtils.isNotEmpty(locale.getVariant())) {
				String variantInfo = new StringBuilder(countryInfo).append("_").append(locale.getVariant()).toString();
				if(typeList.containsKey(new StringBuilder(variantInfo).append(".").append(fileDescriptor).toString()) == true){
					return this.getProperties(typeList.get(new StringBuilder(variantInfo).append(".").append(fileDescriptor).toString()));
				}
			}
			
			if(typeList.containsKey(new StringBuilder(countryInfo).append(".").append(fileDescriptor).toString()) == true){
				return this.getProperties(typeList.get(new StringBuilder(countryInfo).append(".").append(fileDescriptor).toString()));
			}
		}
		
		if(typeList.containsKey(new StringBuilder(localeInfo).append(".").append(fileDescriptor).toString()) == true){
			return this.getProperties(typeList.get(new StringBuilder(localeInfo).append(".").append(fileDescriptor).toString()));
		}
		
		localeInfo = new StringBuilder(preFix).append("_").append("en").toString(); 
		if(typeList.containsKey(new StringBuilder(localeInfo).append(".").append(fileDescriptor).toString()) == true){
			return this.getProperties(typeList.get(new StringBuilder(localeInfo).append(".").append(fileDescriptor).toString()));
		}
		
		// If no file matches, this type is mapped to null, and getString then treats it as a
		// missing type and answers with its default.
		return null;
	}

	private Properties getProperties(InputStream inStream) {
		try {
			Properties props = new Properties();
			props.load(inStream);
			return props;
		} catch (Exception ex) {
			log.error("fail to load a file", ex);
		}
		return null;
	}

	/**
	 * A null file gives empty properties. Any other failure, including one on close, is logged and
	 * null is returned.
	 */
	private Properties getProperties(File file) {
		try {
			Properties props = new Properties();
			FileInputStream fis = null;
			if (file != null) {
				try {
					fis = new FileInputStream(file);
					if (fis != null){
						props.load(fis);
					}else{					
						throw new FileNotFoundException();
					}
				} catch (FileNotFoundException e) {
					// a missing file yields empty properties
				} finally {
					if (fis != null)
						fis.close();
				}
			}
			return props;
		} catch (Exception ex) {
			log.error("fail to load a file", ex);
		} 
		return null;
	}
}
