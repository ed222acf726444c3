/*
 * Wraps a non-success HTTP response in an unchecked exception whose detail message, status code
 * and reason text are taken from that response. Each public entry point first checks
 * DexBridge.isSDKEnabled and times its body with StartTimeStats. When the check fails, it returns
 * 0, null or a DexBridge placeholder. The public constructor chains through two private
 * constructors so that logging and the enabled check happen before the superclass constructor
 * runs.
 */
package com.vungle.warren.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class HttpException extends RuntimeException {
   /**
    * Status code copied from the response; stays 0 when construction ran with the SDK disabled.
    */
   private int code;
   private String message;
   /**
    * Transient, so the wrapped response is not serialized with the exception and reads back as
    * null after deserialization.
    */
   private transient Response<?> response;

   /**
    * Builds the detail text from the response, for example code 404 with message "Not Found" gives
    * "HTTP 404 Not Found".
    */
   private static String formatMessage(Response<?> response) {
      return "HTTP " + response.code() + " " + response.message();
   }

   /**
    * The stats argument only picks this overload; the flag passed on comes from beginMeasure,
    * which starts a measurement when enabled.
    */
   private HttpException(Response<?> response, StartTimeStats stats) {
      this(response, beginMeasure());
   }

   // Only fills the fields when the SDK is enabled; otherwise carries the "disabled" message.
   private HttpException(Response<?> response, boolean enabled) {
      super(enabled ? getMessage(response) : "SafeDK: SDK com.vungle has been disabled");
      // Returning here leaves code at 0 and message and response null, so the accessors yield
      // those defaults.
      if (!enabled) {
         return;
      }
      this.code = response.code();
      this.message = response.message();
      this.response = response;
   }

   /**
    * Plain field readers with no enabled check; code(), message() and response() call them inside
    * their timed blocks.
    */
   public int safedk_HttpException_code_6fa369d960a26cb59208a0954760cd00() {
      return this.code;
   }

   public String safedk_HttpException_message_342e4f61394046f3af807de9fb21023a() {
      return this.message;
   }

   @Nullable
   public Response<?> safedk_HttpException_response_e5674335427be14f1ebbf4a7959453bd() {
      return this.response;
   }

   /**
    * Order matters: logConstructor runs first, the private constructors then start and perform the
    * enabled work, and only afterwards is the constructor measurement stopped here.
    */
   public HttpException(Response<?> response) {
      this(response, logConstructor());
      StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
   }

   private static StartTimeStats logConstructor() {
      Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
      return StartTimeStats.getInstance();
   }

   /**
    * Returns whether the SDK is enabled, and that flag decides which superclass message is used.
    */
   private static boolean beginMeasure() {
      Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
      return DexBridge.startMeasureIfSDKEnabled("com.vungle|Lcom/vungle/warren/network/HttpException;-><init>(Lcom/vungle/warren/network/Response;)V");
   }

   private static String getMessage(@NonNull Response<?> response) {
	   Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->getMessage(Lcom/vungle/warren/network/Response;)Ljava/lang/String;");
	    
	        // The enabled check is repeated here, although the boolean constructor calls this
	        // method only after its own check passed.
	        if (DexBridge.isSDKEnabled("com.vungle")) {
	            StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/warren/network/HttpException;->getMessage(Lcom/vungle/warren/network/Response;)Ljava/lang/String;");
	            String str = formatMessage(response);
	            StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->getMessage(Lcom/vungle/warren/network/Response;)Ljava/lang/String;");
	            return str;
	        }
	        // When disabled, the caller gets a placeholder string built by DexBridge instead of
	        // the formatted text.
	        return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
	   
   }

   public int code() {
	   Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->code()I");
	    
	        if (DexBridge.isSDKEnabled("com.vungle")) {
	            StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/warren/network/HttpException;->code()I");
	            int result = safedk_HttpException_code_6fa369d960a26cb59208a0954760cd00();
	            StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->code()I");
	            return result;
	        }
	        // A disabled SDK reports status 0, whatever code was stored.
	        return 0;
	   
   }

   public String message() {
	   Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->message()Ljava/lang/String;");
	    
	        if (DexBridge.isSDKEnabled("com.vungle")) {
	            StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/warren/network/HttpException;->message()Ljava/lang/String;");
	            String result = safedk_HttpException_message_342e4f61394046f3af807de9fb21023a();
	            StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->message()Ljava/lang/String;");
	            return result;
	        }
	        return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
	   
   }

   @Nullable
   public Response<?> response() {
	   Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/warren/network/HttpException;->response()Lcom/vungle/warren/network/Response;");
	    
	        if (DexBridge.isSDKEnabled("com.vungle")) {
	            StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/warren/network/HttpException;->response()Lcom/vungle/warren/network/Response;");
	            Response<?> result = safedk_HttpException_response_e5674335427be14f1ebbf4a7959453bd();
	            StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/network/HttpException;->response()Lcom/vungle/warren/network/Response;");
	            return result;
	        }
	        // Null is returned when disabled, which is why this accessor is marked nullable.
	        return null;
	   
   }
}
