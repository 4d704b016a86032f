/*
 * Lazily created singleton that runs a one-shot license check over a bound IArmService. start
 * saves the context, handler and app key and schedules ArmBindTask on the handler after delayTimes
 * milliseconds. connect binds the service and returns whether binding started; the outcome arrives
 * later through the ArmServiceConnection passed to bindService. statusMessage is static and is
 * what ArmResultHandler shows on failure. start must run before connect or disconnect, since both
 * use the saved context.
 */
package com.dravador.arm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.skt.arm.aidl.IArmService;

// Tstore ARM
public final class TStoreArmManager {
    private static TStoreArmManager instance = null;

    IArmService armService;
    
    Context context;
    String appKey;
	Handler handler;
	boolean licensed;
	static String statusMessage;
    
    ArmCallback listener;

    private TStoreArmManager() {
	}

    public static TStoreArmManager getInstance() {
        if (instance == null) {
        	instance = new TStoreArmManager();
        }
        return instance;
    }

	// 1. start with delay times
    public final void start(Context context, Handler handler, long delayTimes, String appKey) {
    	this.context = context;
    	this.handler = handler;
    	this.appKey = appKey;
		
    	handler.postDelayed(new ArmBindTask(this), delayTimes);
    }
    
	private ArmServiceConnection connection;
    
	public final boolean connect(ArmCallback listener) {
    	// Cleared first so that no earlier success carries over into this check.
    	this.licensed = false;
		this.listener = listener;
    	
    	try {
            // With a connection already held, binding is skipped and control falls to the cleanup
            // below, which unbinds it and returns false.
            if (connection == null) {
            	connection = new ArmServiceConnection(this);
                if (context.bindService(new Intent(IArmService.class.getName()), connection, Context.BIND_AUTO_CREATE)) {
                	return true;
                }
            }
        } catch (Exception ex) {
            Log.e("TStoreArmManager", "runService", ex);
        }
        
        disconnect();
        // Set after disconnect; it says the integration program is not installed, for the caller
        // to show after a false return.
        statusMessage = "ARM 연동 프로그램이 설치되어 있지 않습니다. 휴대폰 업그레이드를 수행해주세요.";
		return false;
    }
    
    /**
     * Does nothing when not bound; otherwise it unbinds and clears both references so the next
     * connect binds afresh.
     */
    public final void disconnect() {
    	if (connection != null) {
    		context.unbindService(connection);
    		connection = null;
    		armService = null;
    	}
    }
    
	/**
	 * 결과 메세지
	 */
	public static String getErrorMessage(int errorCode) {
		String message = "예상치 못한 오류입니다. 다시 시도해 주세요.";
		switch (errorCode) {
		// 0x01 is the success code, and any code not listed keeps the generic unexpected-error
		// text set above. Failure texts end with the code's low byte, e.g. 0xF0000035 ends in
		// (35).
		case 0x01:
			message = "라이센스 발급이 성공하였습니다(1)";
			break;
		case 0xF0000004:
			message = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(04)";
			break;
		case 0xF0000008:
			message = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(08)";
			break;
		case 0xF0000009:
			message = "상품 구매내역 확인에 실패하였습니다. 자세한 사항은 고객센터로 문의 바랍니다.(09)";
			break;
		case 0xF000000A:
			message = "Tstore 미가입된 단말입니다. 가입 후 이용을 해주시기 바랍니다.(0A)";
			break;
		case 0xF000000C:
			message = "일시적인 장애로 라이선스 발급에 실패하였습니다. 잠시후에 다시 시도해 주십시요.(0C)";
			break;
		case 0xF000000D:
			message = "어플리케이션의 라이선스 정보 확인이 불가능합니다. 자세한 사항은 고객센터로 문의 바랍니다.(0D)";
			break;
		case 0xF000000E:
			message = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요 (E)";
			break;
		case 0xF0000011:
			message = "핸드폰 번호를 확인할 수 없습니다. USIM 장착여부 확인 및 USIM 잠금이 된 경우 해제를 해주시기 바랍니다.(11)";
			break;
		case 0xF0000012:
			message = "어플리케이션의 정보 확인이 불가능합니다. 자세한 사항은 고객센터로 문의 바랍니다.(12)";
			break;
		case 0xF0000013:
			message = "핸드폰에서 데이타통신(3G, WIFI)이 되고 있지 않습니다. 핸드폰의 데이터 통신 설정부분을 확인 후 재 실행을 해 주십시요.(13)";
			break;
		case 0xF0000014:
			message = "Tstore 전용프로그램이 설치 되어 있지 않습니다. Tstore 전용프로그램을 설치하신 후 재 실행을 해 주십시요.(14)";
			break;
        case 0xF0000031: // 31
            message = "라이선스 버전 오류 (31)";
            break;
        case 0xF0000032: // 32
            message = "라이선스 MAC 값이 틀림 (32)";
            break;
        case 0xF0000033: // 33
            message = "라이선스 MDN 값 미존재 (33)";
            break;
        case 0xF0000034: // 34
            message = "라이선스 MDN 매칭 실패 (34)";
            break;
        case 0xF0000035: // 35
            message = "라이선스 AID 매칭 실패 (35)";
            break;
		}
		return message;
    }
}
