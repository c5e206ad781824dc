package com.dorredex.yumsters.talvetro;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the MIDP bridge (javax.microedition.*, which Robolectric never
 * loads in its sandbox by default, as it takes javax.* for the JDK's) is loaded with the app, so
 * that its Activity and views are the sandbox's Android classes.
 */
public class MidpRunner extends RobolectricTestRunner {
	public MidpRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		return new InstrumentationConfiguration((Map<String, String>) get(c, "classNameTranslations"),
				(Collection) get(c, "interceptedMethods"), (Collection<String>) get(c, "instrumentedPackages"),
				(Collection<String>) get(c, "instrumentedClasses"), (Collection<String>) get(c, "classesToNotAcquire"),
				(Collection<String>) get(c, "packagesToNotAcquire"), (Collection<String>) get(c, "classesToNotInstrument"),
				(Collection<String>) get(c, "packagesToNotInstrument"), (String) get(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}

	private static Object get(Object o, String name) {
		try {
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
