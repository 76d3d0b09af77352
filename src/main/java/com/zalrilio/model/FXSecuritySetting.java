package com.zalrilio.model;

/**
 * Security settings for one branch and type. Equality and hashing use only branch code and type;
 * the password and lock limits take no part.
 */
public class FXSecuritySetting
{

    /** The Constant OBJECT_NAME. */
    public static final String OBJECT_NAME = "FXSecuritySetting";

    protected Integer nBranchCode;

    protected String sType;

    protected Integer nLoginFailLock;

    protected Integer nPasswordAgeDay;

    protected Integer nPasswordRemindDay;

    protected Integer nPasswordMinLength;

    protected Integer nPasswordKeep;

    protected Integer nPasswordDisabled;

    /**
     * Object name that identifies this type; it is not set from any setter.
     */
    protected String sObjName = OBJECT_NAME;

    /**
     * Gets the branch code.
     *
     * @return the branch code
     */
    public Integer getBranchCode()
    {
        return nBranchCode;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType()
    {
        return sType;
    }

    /**
     * Gets the login fail lock.
     *
     * @return the login fail lock
     */
    public Integer getLoginFailLock()
    {
        return nLoginFailLock;
    }

    /**
     * Gets the password age day.
     *
     * @return the password age day
     */
    public Integer getPasswordAgeDay()
    {
        return nPasswordAgeDay;
    }

    /**
     * Gets the password remind day.
     *
     * @return the password remind day
     */
    public Integer getPasswordRemindDay()
    {
        return nPasswordRemindDay;
    }

    /**
     * Gets the minimum password length.
     *
     * @return the minimum password length
     */
    public Integer getPasswordMinLength()
    {
        return nPasswordMinLength;
    }

    /**
     * Gets the password keep.
     *
     * @return the password keep
     */
    public Integer getPasswordKeep()
    {
        return nPasswordKeep;
    }

    /**
     * Gets the password disabled.
     *
     * @return the password disabled
     */
    public Integer getPasswordDisabled()
    {
        return nPasswordDisabled;
    }

    /**
     * Sets the branch code.
     *
     * @param nBranchCode the new branch code
     */
    public void setBranchCode( int nBranchCode )
    {
        // The int argument is autoboxed into the Integer field, so a setter can never store null,
        // but a getter returns null until its setter is called.
        this.nBranchCode = nBranchCode;
    }

    /**
     * Sets the type.
     *
     * @param type the new type
     */
    public void setType( String type )
    {
        sType = type;
    }

    /**
     * Sets the login fail lock.
     *
     * @param loginFailLock the new login fail lock
     */
    public void setLoginFailLock( int loginFailLock )
    {
        this.nLoginFailLock = loginFailLock;
    }

    /**
     * Sets the password age day.
     *
     * @param nPasswordAgeDay the new password age day
     */
    public void setPasswordAgeDay( int nPasswordAgeDay )
    {
        this.nPasswordAgeDay = nPasswordAgeDay;
    }

    /**
     * Sets the password remind day.
     *
     * @param nPasswordRemindDay the new password remind day
     */
    public void setPasswordRemindDay( int nPasswordRemindDay )
    {
        this.nPasswordRemindDay = nPasswordRemindDay;
    }

    /**
     * Sets the minimum password length.
     *
     * @param nPasswordMinLength the new minimum password length
     */
    public void setPasswordMinLength( int nPasswordMinLength )
    {
        this.nPasswordMinLength = nPasswordMinLength;
    }

    /**
     * Sets the password keep.
     *
     * @param nPasswordKeep the new password keep
     */
    public void setPasswordKeep( int nPasswordKeep )
    {
        this.nPasswordKeep = nPasswordKeep;
    }

    /**
     * Sets the password disabled.
     *
     * @param nPasswordDisabled the new password disabled
     */
    public void setPasswordDisabled( int nPasswordDisabled )
    {
        this.nPasswordDisabled = nPasswordDisabled;
    }

    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }

        if( o instanceof FXSecuritySetting )
        {
            FXSecuritySetting p = ( FXSecuritySetting ) o;
            // Both branch code and type of the other object must be non-null, or this comparison
            // throws NullPointerException.
            return ( p.nBranchCode.equals( this.nBranchCode ) && p.sType.equals( this.sType ) );
        }
        else
        {
            return false;
        }
    }

    public String toString()
    {
        return nBranchCode + "(" + sType + ")";
    }

    public int hashCode()
    {
        // The hash is built from the same two fields as equals, through toString ("branch(type)"),
        // which keeps it consistent with equals.
        return toString().hashCode();
    }

    public String getObjName()
    {
        return sObjName;
    }
}
