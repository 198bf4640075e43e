/*
 * Simulates a platform SDK on a device: each platform action (init, login, account switch,
 * payment, anti-addiction, exit) opens an AlertDialog whose buttons report success or failure
 * through the inherited BasePlatform callbacks. Init starts in loadLocalConfig, which reads an
 * optional config.json from external storage to set checkingMode and then shows the init dialog.
 * Only the init dialog's success button sets initialized to true. Until then, doLogin routes back
 * through loadLocalConfig instead of opening the login dialog. In checking mode, the init,
 * role-info and payment dialogs also show the values the game passed in (game info, roleInfo,
 * orderInfo) so they can be inspected by eye.
 */
package com.s.plugin.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.s.core.model.InitParams;
import com.s.plugin.platform.base.BasePlatform;
import com.s.plugin.platform.floatwindow.RoleInfoCallback;
import com.s.plugin.platform.floatwindow.RoleInfoManager;
import com.s.plugin.platform.model.OrderInfo;
import com.s.plugin.platform.model.PlatformResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SPlatformWrapper extends BasePlatform {

	/**
	 * 是否是验收模式，默认为关闭
	 */
	private boolean checkingMode = false;

	/**
	 * 载入本地配置
	 */
	@Override
	protected void loadLocalConfig() {
		/* 如果已经设置了，则不处理 */
		if (this.initialized) {
			// Once an earlier init succeeded, this return skips both the config read and the init
			// dialog, so repeat calls do nothing.
			return;
		}
		// The flag is set before the file check, so it is true even when no config file exists.
		this.initStarted = true;
		
		// The path is the external storage root plus "SDemo/config.json". If the file is absent,
		// checkingMode keeps its current value (false by default) and the init dialog is still
		// shown.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "SDemo";
		path = path + File.separator + "config.json";
		File file = new File(path);
		if (file.exists()) {
			try {
				String json = "";
				FileInputStream instream = new FileInputStream(path);
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				try {
					// Lines are concatenated without newline characters before the text is parsed
					// as one JSON object.
					while ((line = buffreader.readLine()) != null) {
						json += line;
					}
					JSONObject jobj = new JSONObject(json);
					// A missing "checking" key leaves checking mode off.
					this.checkingMode = jobj.optBoolean("checking", false);
				} catch (IOException e) {
					// Only read errors are caught here. A JSONException from the parse goes to the
					// outer catch, which drops it silently after the finally block has closed the
					// reader.
					e.printStackTrace();
				} finally {
					buffreader.close();
				}
			} catch (Exception e1) {
			}
		}
		// 弹出可选的模拟初始化结果
		this.showInitDialog();
	}

	@Override
	public void doLogin() {
		super.doLogin();

		// The flag is recorded before the init check, so a login request made before init is still
		// marked.
		this.loginRequested = true;
		if (!this.initialized) {
			// 尚未初始化时先载入本地配置
			this.loadLocalConfig();
			return;
		}
		this.showLoginDialog();
	}

	@Override
	public void doAccountSwitch() {
		super.doAccountSwitch();
		// Passing null makes the dialog title and message carry an empty source label.
		this.showSwitchAccountDialog(null);
	}

	@Override
	protected void onPayResult(OrderInfo orderInfo) {
		// The dialog reads the field this.orderInfo, not the orderInfo argument.
		this.showPaymentDialog();
	}

	@Override
	public void doExit() {
		super.doExit();
		this.showExitDialog();
	}

	@Override
	protected void showAntiAddiction() {
		this.showAntiAddictionDialog();
	}

	@Override
	public void setRoleInfo(Map<String, String> extraData) {
		super.setRoleInfo(extraData);
		// 设置悬浮窗回调
		RoleInfoManager.getInstance().attach(this.getActivity(), new RoleInfoCallback() {

			@Override
			public void onSwitchAccount() {
				showSwitchAccountDialog("悬浮窗");
			}
		});
		// 验收模式下弹框提示设置的信息
		if (checkingMode) {
			String msg = "请检查角色信息";
			msg += "\n角色ID:" + roleInfo.roleId;
			msg += "\n角色名:" + roleInfo.roleName;
			msg += "\n区服ID:" + roleInfo.serverId;
			msg += "\n区服名:" + roleInfo.serverName;
			msg += "\n是否新角色:" + (roleInfo.isNewRole ? "新角色" : "已有角色");
			msg += "\n角色等级:" + roleInfo.roleLevel;
			msg += "\nVIP等级:" + roleInfo.vipLevel;
			msg += "\n用户游戏币余额:" + roleInfo.balance;
			msg += "\n公会名称:" + roleInfo.guildName;
			showInfoDialog("设置角色信息(验收模式)", msg);
		}
	}

	@Override
	public void onRoleLevelUpgrade(int roleNowLevel) {
		super.onRoleLevelUpgrade(roleNowLevel);
		String msg = String.format("角色等级升级到%d级了", roleNowLevel);
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRoleNameUpdate(String roleNewName) {
		super.onRoleNameUpdate(roleNewName);
		String msg = String.format("角色名更新为%s", roleNewName);
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void doEnterPlatform() {
		super.doEnterPlatform();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = "平台中心";
		String msg = "已经打开平台中心了";
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	public String getSdkName() {
		return "demo";
	}

	@Override
	public String getPlatformSDKVersion() {
		return "2.1";
	}

	@Override
	public Map<String, String> getAppInfo() {
		Map<String, String> result = new HashMap<String, String>();
		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled from the manifest's
			// meta-data entries.
			ApplicationInfo appInfo = getActivity().getPackageManager()
					.getApplicationInfo(getActivity().getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				String appkey = appInfo.metaData.getString("appkey");
				// A missing or empty "appkey" returns an empty map. A NameNotFoundException also
				// ends with an empty map.
				if (appkey == null || appkey.length() == 0) {
					return result;
				}
				result.put("appkey", appkey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void showInitDialog() {
		String title = "模拟初始化";
		String msg = "请选择模拟初始化结果";
		// Checking mode appends game name, short name, orientation, and whether the Application
		// instance is an SPlatformApplication.
		if (this.checkingMode) {
			title += "(验收模式)";
			msg += "\n游戏名:" + this.getGameInfo().gameName;
			msg += "\n简写:" + this.getGameInfo().shortName;
			msg += "\n屏幕方向:"
					+ (this.getGameInfo().orientation == InitParams.ORIENTATION_LANDSCAPE ? "横屏"
							: "竖屏");
			msg += "\nApplication:"
					+ (this.getActivity().getApplication() instanceof SPlatformApplication ? "正确"
							: "错误");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("初始化成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// initialized is set before onInitSuccess, so code run from that callback
						// already sees init as done. On failure it stays false, so the next
						// doLogin calls loadLocalConfig and shows this dialog again.
						initialized = true;
						onInitSuccess();
					}
				});
		builder.setNegativeButton("初始化失败",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						initialized = false;
						onInitFailed(PlatformResults.failure("初始化失败"));
					}
				});
		builder.show();
	}

	private void showLoginDialog() {
		final EditText accountInput = new EditText(this.getActivity());
		final SharedPreferences sp = getActivity().getSharedPreferences("SDemo",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		// The last account entered successfully is read from the "SDemo" preferences and prefilled
		// into the input box.
		String oldUserName = sp.getString("_DemoUserName_", null);
		Log.d("SYSDK",
				"demoUserName:" + (oldUserName != null ? oldUserName : "null"));
		if (oldUserName != null) {
			accountInput.setText(oldUserName);
		}

		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg.setTitle("模拟登录");
		dlg.setMessage("请输入账号：");
		dlg.setView(accountInput);
		dlg.setPositiveButton("登录成功",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String userName = accountInput.getText().toString()
								.trim();
						// The dialog is already dismissed at this point, so blank input only shows
						// a toast. Neither onLoginSuccess nor onLoginFailed fires, and login has
						// to be requested again.
						if (userName == null || userName.length() == 0) {
							String msg = "请输入账号";
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
									.show();
						} else {
							editor.putString("_DemoUserName_", userName);
							// commit writes synchronously, so the next showLoginDialog call
							// prefills this name.
							editor.commit();

							Map<String, String> extraData = new HashMap<String, String>();
							// The typed account name becomes the "uid" passed to onLoginSuccess.
							extraData.put("uid", userName);
							onLoginSuccess(extraData);
						}
					}
				});
		dlg.setNegativeButton("登录失败", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onLoginFailed(PlatformResults.loginFailed());
			}
		});
		dlg.show();
	}

	public void showPaymentDialog() {
		String title = "模拟支付";
		String msg = "请选择模拟支付结果，注意：发货以服务器具体通知的金额为准";
		if (this.checkingMode) {
			title += "(验收模式)";
			String levelName = "普通";
			// payType values 0 to 6 map to fixed labels. Any other value is shown as its raw
			// number, so payType 9 renders as "9(9)".
			switch (this.orderInfo.payType) {
			case 0:
				levelName = "普通";
				break;
			case 1:
				levelName = "月卡";
				break;
			case 2:
				levelName = "周卡";
				break;
			case 3:
				levelName = "季卡";
				break;
			case 4:
				levelName = "年卡";
				break;
			case 5:
				levelName = "无限卡";
				break;
			case 6:
				levelName = "其他(福利)";
				break;
			default:
				levelName = this.orderInfo.payType + "";
				break;
			}

			msg += "\n名称:" + this.orderInfo.productName;
			msg += "\n描述:" + this.orderInfo.productDesc;
			msg += "\n数量:" + this.orderInfo.count;
			msg += "\n单价:" + this.orderInfo.price;
			// The total is count times price, for example count 3 and price 6 show 18. The message
			// text says delivery should follow the server's notified amount.
			msg += "\n金额:" + (this.orderInfo.count * this.orderInfo.price);
			msg += "\n类型:" + String.format("%s(%d)", levelName, this.orderInfo.payType);
			msg += "\n货币:" + this.orderInfo.currency;
			msg += "\n兑换比例:" + this.orderInfo.exchangeRatio;
			msg += "\n产品ID:" + this.orderInfo.productId;
			msg += "\n扩展信息:" + this.orderInfo.extraInfo;
			msg += "\n*****角色信息*****";
			msg += "\n角色ID:" + this.orderInfo.roleId;
			msg += "\n角色名:" + this.orderInfo.roleName;
			msg += "\n区服ID:" + this.orderInfo.serverId;
			msg += "\n区服名:" + this.orderInfo.serverName;
			msg += "\n角色等级:" + this.orderInfo.roleLevel;
			msg += "\nVIP等级:" + this.orderInfo.vipLevel;
			msg += "\n用户游戏币余额:" + this.orderInfo.balance;
			msg += "\n公会名称:" + this.orderInfo.guildName;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("支付成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Neither payment button passes order data. The callbacks rely on the
						// orderInfo state the base class holds.
						onPaySuccess();
					}
				});
		builder.setNegativeButton("支付失败",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onPayFailed(PlatformResults.payFailed());
					}
				});

		builder.show();
	}

	public void showSwitchAccountDialog(String source) {
		if (source == null) {
			source = "";
		}
		String title = String.format("模拟%s切换账号", source);
		String message = String.format("请选择模拟%s切换账号结果", source);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("切换账号成功",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// onSwitchAccountSuccess is reported first, then doLogin restarts login.
						// With init done, that opens the login dialog immediately. Without init,
						// it runs loadLocalConfig.
						onSwitchAccountSuccess();

						// 调用doLogin()重新拉起登录界面
						doLogin();
						String msg = "切换账号成功，此时SDK会重新调起登录，游戏请返回登录前的页面";
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
					}
				});
		builder.setNegativeButton("切换账号失败",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String msg = "切换账号失败，不作处理";
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				});
		builder.show();
	}

	/**
	 * 模拟防沉迷
	 */
	public void showAntiAddictionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = "模拟防沉迷";
		String msg = "请选择模拟防沉迷结果";
		builder.setTitle(title);
		builder.setMessage(msg);
		// The dialog is cancelable, so dismissing it with back reports no anti-addiction result.
		builder.setCancelable(true);
		builder.setPositiveButton("已成年", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 2 reports an adult and the neutral button's 1 reports a minor.
				onAntiAddictionResult(2);
			}
		});
		builder.setNeutralButton("未成年",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onAntiAddictionResult(1);
					}
				});
		builder.show();
	}

	/**
	 * 退出确认
	 */
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = "模拟退出游戏";
		String msg = "请选择模拟退出游戏结果";
		builder.setTitle(title);
		builder.setMessage(msg);
		// Because the dialog is cancelable, backing out behaves like the cancel button and no exit
		// callback fires.
		builder.setCancelable(true);
		builder.setPositiveButton("游戏退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The game-exit choice calls onGameExit and prompts the game to show its
						// own exit dialog. The channel-exit choice calls onChannelExit and asks
						// the game to quit directly.
						onGameExit();
						String cmsg = "请显示游戏退出对话框";
						Toast.makeText(getActivity(), cmsg, Toast.LENGTH_SHORT).show();
					}
				});
		builder.setNegativeButton("渠道退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onChannelExit();
						String cmsg = "请退出游戏";
						Toast.makeText(getActivity(), cmsg, Toast.LENGTH_SHORT).show();
					}
				});
		builder.setNeutralButton("取消退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String cmsg = "取消退出，不作处理";
						Toast.makeText(getActivity(), cmsg, Toast.LENGTH_SHORT).show();
					}
				});
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void showInfoDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * demo测试例子
	 */
	public void test() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("status", "1");
		// Sends a custom callback named "test" whose params map holds status "1".
		sendCustomCallback("test", map);
	}
}
