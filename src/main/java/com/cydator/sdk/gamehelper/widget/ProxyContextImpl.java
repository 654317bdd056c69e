package com.cydator.sdk.gamehelper.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * Context that, unless debug is set, serves classes, assets, resources, theme and package name
 * from the file at dexPath instead of the base context. In debug mode every override falls through
 * to the base context.
 */
public class ProxyContextImpl extends ContextWrapper {

	private AssetManager mAssetManager;// 资源管理器
	private Resources mResources;// 资源
	private Resources.Theme mTheme;// 主题样式
	private boolean debug=false;
	public DexClassLoader classLoader;

	public ProxyContextImpl(Context mContext,String dexPath,boolean mdebug) {
			super(mContext);
			this.debug=mdebug;
			if (!debug) {

				// The parent is the host class loader, so any class not found in dexPath still
				// resolves from the host app.
				classLoader = new DexClassLoader(dexPath, mContext.getApplicationContext().getFilesDir().getAbsolutePath(), null, mContext.getClassLoader());
				try {
					// 创建AssetManager
					mAssetManager = AssetManager.class.newInstance();
					// 将dexPath加入到AssetManager
					AssetManager.class.getMethod("addAssetPath", String.class).invoke(mAssetManager, dexPath);
				} catch (Exception e) {
					Log.d("AndroidQ", "get asset manager exception ");

					e.printStackTrace();
				}
				Resources res = mContext.getResources();
				// Without an asset manager getResources falls back to the base context's.
				if (null != mAssetManager) {
					mResources = new Resources( mAssetManager,res.getDisplayMetrics(), res.getConfiguration());
				}
			}
	}

	@Override
	public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return super.createPackageContext(packageName, flags);
	}
	@Override
	public AssetManager getAssets() {
		if (!debug) {
			// Falls back to the base assets when building one by reflection failed.
			return null == mAssetManager ? super.getAssets() : mAssetManager;
		}else {
			return super.getAssets();
		}
		
	}
	@Override
	public ClassLoader getClassLoader() {
		if (!debug) {
			return null == classLoader ? super.getClassLoader() : classLoader;
		}else {
			return super.getClassLoader();
		}
	}
	@Override
	public String getPackageName() {
		if (!debug) {
			// In non-debug mode the package name comes from ReflectResource, not from the host.
			return ReflectResource.getBTWResPackageName();
		}else {
		return super.getPackageName();
		}
	}

	@Override
	public Resources getResources() {
		if (!debug) {
			return null == mResources ? super.getResources() : mResources;
		}else {
			return super.getResources();
		}
	}

	@Override
	public Resources.Theme getTheme() {
		if (!debug) {
			// The theme is made once, so what is applied to it stays.
			if (null != mTheme) {
				return mTheme;
			}
			// 创建一个当前资源下的新的主题对象
			mTheme = getResources().newTheme();

			Resources.Theme theme = this.getBaseContext().getTheme();
			if (null != theme) {
			// 将base context 中的主题样式内容拷贝到新主题中
				mTheme.setTo(theme);
			}
			return null == mTheme ? super.getTheme() : mTheme;
		}else {
			return super.getTheme();
		}
	}

	public boolean isDebug() {
		return debug;
	}

	@Override
	public Object getSystemService(String name) {
		if (!debug) {
		try {
			// Only the layout inflater is replaced. It is built with this context, so inflated
			// views get the proxy resources and class loader. Any exception falls through to the
			// base service.
			if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					Log.d("AndroidQ","this is android q");
					return Class.forName("com.sy.sdk.utls.PhoneLayoutInflater").getConstructor(new Class<?>[] {Context.class}).newInstance(new Object[] {this});

				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return Class.forName("com.android.internal.policy.PhoneLayoutInflater").getConstructor(new Class<?>[] {Context.class}).newInstance(new Object[] {this});
				}else {
					return Class.forName("com.android.internal.policy.PolicyManager").getMethod("makeNewLayoutInflater",Context.class).invoke(null, new Object[] {this });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
			return super.getSystemService(name);
	}
}
