/*
 * Builds a Dagger object graph when the app starts, from module classes listed by name in a string
 * array resource, and hands it out through inject so other objects can get their dependencies. It
 * also measures the default display size once and keeps it until the configuration changes.
 */
package gov.weltevel.fsis.foodkeeper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

import dagger.ObjectGraph;

import java.lang.reflect.InvocationTargetException;

public class FoodKeeperApplication extends Application
{
	/**
	 * Null until onCreate runs, so inject must not be called before then.
	 */
	private ObjectGraph mApplicationSingletons;
	private Point mScreenSize;

	@Override
	public void onCreate()
	{
		super.onCreate();

		mApplicationSingletons = ObjectGraph.create(getModules());
	}

	/**
	 * Modules come back in the same order as the resource array; any reflection failure is
	 * rethrown unchecked, which stops startup.
	 */
	private Object[] getModules()
	{
		String[] moduleNames = getResources().getStringArray(R.array.application_modules);
		Object[] modules = new Object[moduleNames.length];
		try
		{
			for (int i = 0; i < moduleNames.length; i++)
			{
				String moduleName = moduleNames[i];
				Class<?> moduleClass = Class.forName(moduleName);
				try
				{
					// A module may take this application as its only constructor argument; if it
					// has no such constructor, its no-argument constructor is tried instead.
					modules[i] = moduleClass.getConstructor(FoodKeeperApplication.class).newInstance(this);
				}
				catch (NoSuchMethodException nsme)
				{
					modules[i] = moduleClass.getConstructor().newInstance();
				}
			}

			return modules;
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new RuntimeException(cnfe);
		}
		catch (InstantiationException ie)
		{
			throw new RuntimeException(ie);
		}
		catch (IllegalAccessException iae)
		{
			throw new RuntimeException(iae);
		}
		catch (InvocationTargetException ite)
		{
			throw new RuntimeException(ite);
		}
		catch (NoSuchMethodException nsme)
		{
			throw new RuntimeException(nsme);
		}
	}

	public <T> T inject(T instance)
	{
		return mApplicationSingletons.inject(instance);
	}

	public Point getScreenSize()
	{
		// Measured on first use only; later calls return the same Point.
		if (mScreenSize == null)
		{
			mScreenSize = new Point();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getSize(mScreenSize);
		}

		return mScreenSize;
	}

	/* (non-Javadoc)
	 * @see android.app.Application#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Cleared so that the next getScreenSize call measures the display again for the new
		// configuration.
		mScreenSize = null;
	}
}
