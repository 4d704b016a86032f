/*
 * Runs a one-shot license check against a bound service, exposed as a lazily created singleton.
 * start saves the context, handler and app key and schedules OzArmBindTask; connect binds the
 * service. OzArmServiceConnection then queries the service, stores licensed and the static
 * statusMessage, unbinds and reports to the listener. start must run before connect, because
 * connect and disconnect use the saved context.
 */
package com.dravador.arm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.a.a.a;

// OZ Store ARM
public final class OzArmManager {
    private static OzArmManager instance = null;

    a armService;

    Context context;
    String appKey;
    Handler handler;
    boolean licensed;
    static String statusMessage;
    
    LicenseCallback listener;

    private OzArmManager() {
    }

    public static OzArmManager getInstance() {
        if (instance == null) {
            instance = new OzArmManager();
        }
        return instance;
    }

    // 1. start with delay times
    public final void start(Context context, Handler handler, long delayTimes, String appKey) {
        this.context = context;
        this.handler = handler;
        this.appKey = appKey;
        
        handler.postDelayed(new OzArmBindTask(this), delayTimes);
    }

    private OzArmServiceConnection connection;
    
    public final boolean connect(LicenseCallback listener) {
    	// Reset so that a failed or throwing check leaves licensed false for the listener.
    	this.licensed = false;
		this.listener = listener;
    	
    	try {
            // Binding happens only when no connection is held; a call while one is held skips
            // binding, unbinds the old connection below and returns false.
            if (connection == null) {
            	connection = new OzArmServiceConnection(this);
                if (context.bindService(new Intent(a.class.getName()), connection, Context.BIND_AUTO_CREATE)) {
                	return true;
                }
            }
        } catch (Exception ex) {
            Log.e("OzStoreArmManager", "runService", ex);
        }
        
        disconnect();
        // Set after disconnect so callers can read why no check will happen; the message says the
        // integration program is not installed.
        statusMessage = "OZ ARM 연동 프로그램이 설치되어 있지 않습니다. 휴대폰 업그레이드를 수행해주세요.";
		return false;
    }
    
    public final void disconnect() {
    	if (connection != null) {
    		context.unbindService(connection);
    		connection = null;
    		armService = null;
    	}
    }

    /**
     * Error Message
     */
    public static String getErrorMessage(int errorCode) {
        // Starts with a generic unexpected-error text, which is returned for any code not matched
        // below.
        String message = "예상치 못한 오류입니다. 다시 시도해 주세요.";
        switch (errorCode) {
        // Only 0x01 gives the success text, and OzArmServiceConnection treats exactly 1 as
        // licensed. Each failure text ends with the code's low byte, e.g. 0xF000000A gives (0A).
        case 0x01:
            message = "라이센스 발급이 성공하였습니다.(01)";
            break;
        case 0xF0000004:
            message = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자->어플리케이션 \t메뉴에서 com.lgt.arm을 다시 설치해 주세요.(04)";
            break;
        case 0xF0000008:
            message = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(08)";
            break;
        case 0xF0000009:
            message = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요.(09)";
            break;
        case 0xF000000A:
            message = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요.(0A)";
            break;
        case 0xF000000C:
            message = "사용권한 확인 시간을 초과하였습니다.다시 시도해주세요.(0C)";
            break;
        case 0xF000000D:
            message = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요.(0D)";
            break;
        case 0xF000000E:
            message = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요.(0E)";
            break;
        case 0xF0000011:
            message = "단말의 사용권한을 확인할 수 없습니다.(11)";
            break;
        case 0xF0000012:
            message = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로 문의하세요.(12)";
            break;
        case 0xF0000013:
            message = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요.(13)";
            break;
        case 0xF0000014:
            message = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요.(14)";
            break;
        }
        return message;

    }
}
