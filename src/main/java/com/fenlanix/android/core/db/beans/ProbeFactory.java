/*
 * Supplies one shared reflective Probe. Reads use a public no-argument getX or isX method, and
 * fall back to a field of that name searched up the class chain. Writes use a public one-argument
 * setX and convert the string when the parameter is long or int.
 */
package com.fenlanix.android.core.db.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProbeFactory {

	private static final Probe probe = new Probe() {

		@Override
		public Object getObject(Object bean, String property) {
			// Only the first letter is capitalised: fileKey becomes FileKey, which matches
			// getFileKey or isFileKey.
			String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
			try {
				for (Method m : bean.getClass().getMethods()) {
					if (m.getParameterTypes().length == 0
							&& (m.getName().equals("get" + name) || m.getName().equals("is" + name))) {
						return m.invoke(bean);
					}
				}
				for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
					try {
						Field field = c.getDeclaredField(property);
						field.setAccessible(true);
						return field.get(bean);
					} catch (NoSuchFieldException e) {
						// 查父类
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Reached when no class in the chain has a matching getter or field.
			return null;
		}

		@Override
		public void setObject(Object bean, String property, String value) {
			String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
			for (Method m : bean.getClass().getMethods()) {
				if (m.getParameterTypes().length == 1 && m.getName().equals(setter)) {
					Class<?> type = m.getParameterTypes()[0];
					Object v = value;
					// Other parameter types get the raw string; a non-numeric value for long or
					// int throws NumberFormatException.
					if (type == long.class || type == Long.class) {
						v = Long.valueOf(value);
					} else if (type == int.class || type == Integer.class) {
						v = Integer.valueOf(value);
					}
					try {
						m.invoke(bean, v);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					// Stops at the first matching setter; with none, the value is dropped.
					return;
				}
			}
		}
	};

	public static Probe getProbe() {
		return probe;
	}
}
