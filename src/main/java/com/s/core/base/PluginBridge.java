package com.s.core.base;

import com.s.core.callback.CallbackEntry;
import com.s.core.plugin.PluginInterface;
import com.s.core.plugin.PluginManager;
import com.sy.framework.SYSDKListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模块桥：
 * 1、回调代理 --- 进行回调缓存
 * 2、方法反射
 */
public abstract class PluginBridge {
	/**
	 * platform
	 */
	protected final static int MODULE_PLATFORM = 0;
	/**
	 * share
	 */
	protected final  static int MODULE_SHARE = 1;
	
	/**
	 * Null until setListener is called; while null, _callback queues entries instead of delivering
	 * them.
	 */
	private SYSDKListener listener;
	/**
	 * Holds callbacks raised before a listener existed, kept in arrival order so they replay in
	 * the order they were fired.
	 */
	private List<CallbackEntry> callBackCaches = new ArrayList<CallbackEntry>();
	
	/**
	 * 设置回调监听
	 */
	public void setListener(SYSDKListener listener) {
		this.listener = listener;
		/* 如果还能进行回调 */
		if (this.listener != null) {
			// Flushes queued callbacks as soon as a listener arrives. Passing null only detaches,
			// and later callbacks queue again.
			runCallBackCaches();
		}
		
	}

	/**
	 * 运行上次未及时处理的回调
	 */
	private void runCallBackCaches() {
		if (callBackCaches != null && callBackCaches.size() > 0) {
			// Delivers in insertion order, taking each entry off the queue before it is delivered, so
			// a listener that calls _callback from inside onCallBack replays only the rest, and an
			// exception from onCallBack leaves only the undelivered entries for the next flush.
			while (!callBackCaches.isEmpty()) {
				CallbackEntry entry = callBackCaches.remove(0);
				listener.onCallBack(entry.code, entry.params);
			}
		}
	}
	
	/**
	 * 内部回调
	 */
	public void _callback(int code, Map<String, String> params) {
		if (listener == null) {
			callBackCaches.add(new CallbackEntry(code, params));
		} else {
			// Drains any backlog first so that older queued callbacks always reach the listener
			// before this one.
			runCallBackCaches();
			listener.onCallBack(code, params);
		}
	}
	
	protected abstract int getTag();

	/**
	 * 根据模块ID，判断实现
	 */
	private int getPluginTag() {
		// Maps the subclass tag to the plugin id passed to PluginManager. Any value other than the
		// two module constants becomes -1.
		int tag = getTag();
		switch (tag) {
		case MODULE_PLATFORM:
			tag = 0;
			break;
		case MODULE_SHARE:
			tag = 1;
			break;
		default:
			tag = -1;
			break;
		}
		return tag;
	}

	/**
	 * 是否支持某一个功能方法
	 * 
	 * @param functionName 方法名
	 */
	public boolean isFunctionSupported(String functionName) {
		boolean flag = false;
		PluginInterface module = PluginManager.getInstance().getPlugin(getPluginTag());
		if (module != null) {
			Method m;
			try {
				// Finds public no-argument methods only, including inherited ones. A method that
				// takes parameters is reported as unsupported here.
				m = module.getClass().getMethod(functionName);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return false;
			}
			if (m != null) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 是否支持某一个功能方法
	 * @param functionName 方法名
	 * @param parames 参数类型数组(顺序、对应相应的类型)
	 */
	public boolean isFunctionSupported(String functionName, Class<?>... parames) {
		// Prints a stack trace when the method is absent, because getMethod logs
		// NoSuchMethodException.
		Method method = getMethod(functionName, parames);
		return method != null;
	}
	
	/**
	 * 执行模块的方法（无参数）
	 */
	public void callFunction(String functionName) {
		// The plugin and method are looked up again after this check, so one call does two
		// reflective lookups.
		if (isFunctionSupported(functionName)) {
			PluginInterface module = PluginManager.getInstance().getPlugin(getPluginTag());
			if (module != null) {
				Method m;
				try {
					m = module.getClass().getMethod(functionName);
					// Exceptions thrown by the plugin method arrive wrapped in
					// InvocationTargetException and are only printed, never passed on to the
					// caller.
					m.invoke(module);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取模块的某一个方法
	 * 若方法没实现，会在控制台打印异常堆栈
	 * @param functionName 方法名
	 * @param parames 参数类型数组(顺序、对应相应的类型)
	 */
	public Method getMethod(String functionName, Class<?>... parames) {
		PluginInterface module = PluginManager.getInstance().getPlugin(getPluginTag());
		if (module == null) {
			return null;
		}
		try {
			return module.getClass().getMethod(functionName, parames);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 执行模块的方法（有参数）
	 * @param method 模块的方法
	 * @param parames 参数列表(顺序、对应相应的类型)
	 */
	public void callFunction(Method method, Object... parames) {
		if (method != null) {
			// The module is not null-checked. When no plugin is registered, invoking an instance
			// method with a null target throws NullPointerException, which no catch here handles.
			PluginInterface module = PluginManager.getInstance().getPlugin(getPluginTag());
			try {
				method.invoke(module, parames);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
