package com.alnolix.ums.businessobjects;

/**
 * An unchecked exception to allow differentiation between caught exceptions.
 * 
 *
 */
@SuppressWarnings("serial")
public class UmsRuntimeException  extends RuntimeException {

    /**
     * Creates a new instance of <code>UmsRuntimeException</code> with the given detail message.
     *
     * @param message
     */
    public UmsRuntimeException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    protected UmsRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    protected UmsRuntimeException(Throwable cause) {
        super(cause);
    }

}
