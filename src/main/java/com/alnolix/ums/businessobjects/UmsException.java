package com.alnolix.ums.businessobjects;

/**
 * A very simple class for handling checked exceptions thrown by
 * various methods provided in this package.
 * 
 *
 */
@SuppressWarnings("serial")
public class UmsException  extends Exception {

    /**
     * Creates a new instance of <code>UmsException</code> with the given detail message.
     *
     * @param message
     */
    public UmsException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    protected UmsException(String message, Throwable cause) {
        super(message, cause);
    }

    protected UmsException(Throwable cause) {
        super(cause);
    }

}
