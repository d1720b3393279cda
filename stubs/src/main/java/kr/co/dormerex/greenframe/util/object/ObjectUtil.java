/*
 * Stand-in for the greenframe framework: reflection helpers that read, write, copy and print the
 * fields of data, key and info objects (fields of the class and of its superclasses).
 */
package kr.co.dormerex.greenframe.util.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ObjectUtil {

	/**
	 * Returns the instance fields of the class and its superclasses, the class's own first.
	 */
	public static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static Field getField(Class<?> clazz, String fieldName) {
		for (Field field : getFields(clazz)) {
			if (field.getName().equals(fieldName))
				return field;
		}
		for (Field field : getFields(clazz)) {
			if (field.getName().equalsIgnoreCase(fieldName))
				return field;
		}
		return null;
	}

	public static boolean hasFiled(Object object, String fieldName) {
		return object != null && getField(object.getClass(), fieldName) != null;
	}

	public static List<String> getFieldNames(Object object) {
		List<String> names = new ArrayList<String>();
		for (Field field : getFields(object.getClass()))
			names.add(field.getName());
		return names;
	}

	public static Object getFieldValue(Object object, String fieldName) {
		Field field = getField(object.getClass(), fieldName);
		if (field == null)
			throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
		try {
			return field.get(object);
		}
		catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setFieldValue(Object object, String fieldName, Object value) {
		Field field = getField(object.getClass(), fieldName);
		if (field == null)
			throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
		copyFieldValue(field, object, value);
	}

	/**
	 * Sets the field, converting the value to the field's type (numbers, booleans, timestamps
	 * and text).
	 */
	public static void copyFieldValue(Field field, Object target, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, convert(value, field.getType()));
		}
		catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Converts a value read from a row or a text setting to the given type.
	 */
	public static Object convert(Object value, Class<?> type) {
		if (value == null) {
			if (!type.isPrimitive())
				return null;
			if (type == boolean.class)
				return Boolean.FALSE;
			value = "0";
		}
		if (type.isInstance(value))
			return value;
		String text = String.valueOf(value).trim();
		if (type == String.class)
			return String.valueOf(value);
		if (value instanceof Number || text.length() > 0) {
			if (type == double.class || type == Double.class)
				return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
			if (type == long.class || type == Long.class)
				return value instanceof Number ? ((Number) value).longValue() : new BigDecimal(text).longValue();
			if (type == int.class || type == Integer.class)
				return value instanceof Number ? ((Number) value).intValue() : new BigDecimal(text).intValue();
			if (type == float.class || type == Float.class)
				return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
			if (type == short.class || type == Short.class)
				return value instanceof Number ? ((Number) value).shortValue() : new BigDecimal(text).shortValue();
		}
		if (type == boolean.class || type == Boolean.class)
			return "Y".equalsIgnoreCase(text) || Boolean.parseBoolean(text);
		if (type == Timestamp.class) {
			if (value instanceof java.util.Date)
				return new Timestamp(((java.util.Date) value).getTime());
			if (value instanceof java.time.LocalDateTime)
				return Timestamp.valueOf((java.time.LocalDateTime) value);
			return text.length() == 0 ? null : Timestamp.valueOf(text);
		}
		if (type.isPrimitive())
			return convert(null, type);
		return value;
	}

	/**
	 * Copies every field of the source into the same-named field of the target, whatever their
	 * classes.
	 */
	public static void copyField(Object source, Object target) {
		for (Field field : getFields(source.getClass())) {
			Field targetField = getField(target.getClass(), field.getName());
			if (targetField == null || !targetField.getName().equals(field.getName()))
				continue;
			try {
				copyFieldValue(targetField, target, field.get(source));
			}
			catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			catch (RuntimeException e) {
				// a field of the same name but another type is left as it is
			}
		}
	}

	/**
	 * Like copyField, but leaves out the fields whose values are of another kind in the target (a
	 * key field that holds a key object in both, say, is not copied across two classes).
	 */
	public static void copyFieldNotEqual(Object source, Object target) {
		for (Field field : getFields(source.getClass())) {
			Field targetField = getField(target.getClass(), field.getName());
			if (targetField == null || !targetField.getName().equals(field.getName()))
				continue;
			if (!isSimple(targetField.getType()) || !isSimple(field.getType()))
				continue;
			try {
				copyFieldValue(targetField, target, field.get(source));
			}
			catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		if (source instanceof UdfAccessor && target instanceof UdfAccessor)
			((UdfAccessor) target).getUdfs().putAll(((UdfAccessor) source).getUdfs());
	}

	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || java.util.Date.class.isAssignableFrom(type);
	}

	/**
	 * Returns a deep copy of a serializable object.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copyTo(T object) {
		if (object == null)
			return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (T) in.readObject();
		}
		catch (Exception e) {
			throw new IllegalStateException("Can not copy " + object.getClass().getName(), e);
		}
	}

	public static Object newInstanceByClassName(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (Exception e) {
			throw new IllegalArgumentException("Can not create " + className, e);
		}
	}

	/**
	 * The user-defined values of an object, or an empty map for one that carries none.
	 */
	public static Map<String, String> getUdfsValue(Object object) {
		if (object instanceof UdfAccessor)
			return ((UdfAccessor) object).getUdfs();
		return new HashMap<String, String>();
	}

	public static String getUdfFieldValue(Object object, String udfName) {
		Map<String, String> udfs = getUdfsValue(object);
		if (udfs.containsKey(udfName))
			return udfs.get(udfName);
		for (Map.Entry<String, String> entry : udfs.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(udfName))
				return entry.getValue();
		}
		return null;
	}

	/**
	 * Prints a key as its values, e.g. L1 (joined by ", " where it has several), and any other
	 * object as its class's simple name and its field values, e.g. Lot{key=L1, lotState=Released}.
	 */
	public static String getString(Object object) {
		if (object == null)
			return "null";
		if (object instanceof String || object instanceof Number)
			return String.valueOf(object);
		if (object instanceof kr.co.dormerex.greenframe.orm.info.KeyInfo) {
			List<String> values = new ArrayList<String>();
			for (Field field : getFields(object.getClass()))
				values.add(String.valueOf(getFieldValue(object, field.getName())));
			return String.join(", ", values);
		}
		StringBuilder text = new StringBuilder(object.getClass().getSimpleName()).append("{");
		boolean first = true;
		for (Field field : getFields(object.getClass())) {
			if (field.getName().equals("udfs") && getUdfsValue(object).isEmpty())
				continue;
			if (!first)
				text.append(", ");
			try {
				Object value = field.get(object);
				text.append(field.getName()).append("=").append(value instanceof UdfAccessor || value instanceof kr.co.dormerex.greenframe.orm.info.KeyInfo ? getString(value) : value);
			}
			catch (IllegalAccessException e) {
				text.append(field.getName()).append("=?");
			}
			first = false;
		}
		return text.append("}").toString();
	}
}
