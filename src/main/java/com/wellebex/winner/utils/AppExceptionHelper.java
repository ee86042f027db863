/*
 * Turns failures into AppException values that carry a one-byte type. fromResponse maps a
 * response's error code through DataDictionary.AppError into a data-packet, session or unknown
 * type. The of* factories wrap a caught exception under a fixed type with code 0, except ofT2Code,
 * which keeps the caller's code. AppException also serves as an uncaught-exception handler. It
 * captures the default handler present when it is created and passes throwables on to it.
 */
package com.wellebex.winner.utils;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.utils.DataDictionary;

import java.io.IOException;

/**
 * 应用类异常处理工具类
 *
 */
public class AppExceptionHelper {

    /**
     * When valueOf yields null for the error code, the method returns null, so callers must check
     * the result. Mapped codes not listed below fall to TYPE_UNKNOWN_EXCEPTION.
     */
    public static AppException fromResponse(ResponseMessage res) {
        DataDictionary.AppError appError = DataDictionary.AppError.valueOf(res.getErrorCode());
        AppException ae = null;
        if (appError != null) {
            switch (appError) {
                case REQUIRED_FIELD_MISS: //2. 缺少必输字段
                case UNKNOWN_FIELD_ERROR: //3. 非法的业务字段
                case FIELD_FORMAT_ILLEGAL: //4. 字段格式错
                case UNCOMPATIBLE_VERSION: //5. 版本不对
                case INVALID_SIGN:
                    //sign错误
                    ae = new AppException(appError, AppException.TYPE_DATAPACKET_EXCEPTION);
                    break;
                // Expired, invalid or restricted trade sessions (302, 303, 304) share
                // TYPE_SESSION_EXCEPTION, so callers can handle them by type alone.
                case TRADE_SESSION_EXPIRED: //302，交易sessionID过期
                case TRADE_SESSION_INVALID: //303 交易sessionID失效
                case TRADE_SESSION_RESTRICTED: //304 交易sessionID活动受限
                    ae = new AppException(appError, AppException.TYPE_SESSION_EXCEPTION);
                    break;
                default:
                    ae = new AppException(appError, AppException.TYPE_UNKNOWN_EXCEPTION);
            }
        }
        return ae;
    }

    /**
     * T2 failures split by type: this one stores code 0 under 0x11, while ofT2Code keeps the given
     * code under 0x10.
     */
    public static AppException ofT2Error(Exception e) {
        return new AppException(0, AppException.TYPE_T2ERROR, e);
    }

    public static AppException ofT2Code(int code, Exception e) {
        return new AppException(code, AppException.TYPE_T2CODE, e);
    }

    public static AppException ofNetwork(Exception e) {
        return new AppException(0, AppException.TYPE_NETWORK, e);
    }

    /**
     * Only IOException and its subclasses become TYPE_IO; any other exception, checked or not, is
     * wrapped as TYPE_RUN through ofRuntime.
     */
    public static AppException ofIoOrRun(Exception e) {
        return e instanceof IOException ? new AppException(0, AppException.TYPE_IO, e) : ofRuntime(e);
    }

    public static AppException ofXml(Exception e) {
        return new AppException(0, AppException.TYPE_XML, e);
    }

    public static AppException ofJson(Exception e) {
        return new AppException(0, AppException.TYPE_JSON, e);
    }

    public static AppException ofRuntime(Exception e) {
        return new AppException(0, AppException.TYPE_RUN, e);
    }

    public static void handle(AppException e) {
        // A null exception, such as a failed fromResponse lookup, returns at once.
        if (e == null) {
            return;
        }
        switch (e.getExpType()) {
            default:
                break;
        }
    }

    public static void logAppException(AppException e) {
    }

    /**
     * 应用异常类。
     *
     */
    public static class AppException extends Exception implements Thread.UncaughtExceptionHandler {

        private static final long serialVersionUID = 661226595950613120L;

        //数据解析
        public static final byte TYPE_DATAPACKET_EXCEPTION = 0X01;
        //session
        public static final byte TYPE_SESSION_EXCEPTION = 0X02;
        //未知
        public static final byte TYPE_UNKNOWN_EXCEPTION = 0X03;
        //XML解析
        public static final byte TYPE_XML = 0X05;
        //IO
        public static final byte TYPE_IO = 0X06;
        //Runtime
        public static final byte TYPE_RUN = 0X07;
        //JSON解析
        public static final byte TYPE_JSON = 0X08;
        //网络异常
        public static final byte TYPE_NETWORK = 0X09;
        //T2错误
        public static final byte TYPE_T2ERROR = 0X11;
        //T2错误码
        public static final byte TYPE_T2CODE = 0X10;

        /**
         * 异常类型 0x001数据处理 0x002:session 0x003：未知 0x005：Xml解析
         */
        private byte type;
        /**
         * Holds the AppError's code for response errors, the caller's code for ofT2Code, and 0 for
         * the other factories.
         */
        private int code;
        /**
         * Set only by the AppError constructor; when present it replaces the inherited message in
         * getMessage.
         */
        private DataDictionary.AppError mAppError;


        /**
         * Used only by getUncaughtExceptionHandler. It records whichever default handler is
         * installed at creation, so uncaughtException can forward to it.
         */
        private AppException() {
            Thread.UncaughtExceptionHandler def = Thread.getDefaultUncaughtExceptionHandler();
            mDefaultHandler = def;
        }

        private AppException(DataDictionary.AppError appError, byte type) {
            this.mAppError = appError;
            this.type = type;
            // The code is copied from the AppError so getCode reads the same way whichever
            // constructor built the exception.
            this.code = appError.getCode();
        }

        private AppException(int code, byte type, Exception e) {
            // Passing the cause makes Throwable's message cause.toString(), which getMessage
            // returns when no AppError is set.
            super(e);
            this.code = code;
            this.type = type;
        }

        public byte getExpType() {
            return type;
        }

        public int getCode() {
            return code;
        }

        public DataDictionary.AppError getAppError() {
            return mAppError;
        }

        @Override
        public String getMessage() {
            // Response errors report the AppError's code and description, for example
            // "业务处理异常！错误码：302; 错误消息 ：" followed by the description.
            if (mAppError != null) {
                return "业务处理异常！错误码：" + mAppError.getCode()
                        + "; 错误消息 ：" + mAppError.getDesc();
            } else {
                return super.getMessage();
            }
        }

        /**
         * <p>
         * 调试开关，当前为false
         * </p>
         */
        private static final boolean DEBUG = false;
        /**
         * 默认的异常处理
         */
        private Thread.UncaughtExceptionHandler mDefaultHandler;

        /**
         * Each call returns a new handler that captures the default handler installed at that
         * moment. Installing the returned object is left to the caller.
         */
        public static AppException getUncaughtExceptionHandler() {
            return new AppException();
        }

        /**
         * <p>
         * 未处理时交给默认的异常处理
         * </p>
         *
         * @see Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Because handleException returns false, every throwable goes to the captured default
            // handler when one exists; with none captured, nothing further happens here.
            if (!handleException(ex) && this.mDefaultHandler != null) {
                // 使用Android系统自带的异常处理机制来处理该异常
                this.mDefaultHandler.uncaughtException(thread, ex);
            }
        }

        /**
         * 拦截并异常处理。不处理，继续抛出。
         */
        private boolean handleException(Throwable ex) {
            return false;
        }

        /**
         * <p>
         * 保存错误记录
         * </p>
         */
        private void saveErrorLog(Exception excp) {
        }
    }

}
