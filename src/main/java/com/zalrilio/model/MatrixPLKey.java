package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

/**
 * This is application data object to represent matrix as structure.
 */
public class MatrixPLKey {

    /** The Constant OBJECT_NAME. */
    public static final String OBJECT_NAME = "MatrixPLKey";

    /** The Branch currency Unique ID. */
    private Integer nBranchCurrency = 0;

    /** The Product currency Unique ID. */
    private Integer nProductCurrency = 0;

    /** The Market code. */
    private Integer nMarketCode = 0;

    /** The s obj name. */
    private String sObjName = OBJECT_NAME;

    /**
     * Instantiates a new <code>MatrixPLKey</code> object.
     *
     * @param nBranchCurrency the branch currency ID
     * @param nProductCurrency the product currency ID
     * @param nMarketCode the market code
     */
    public MatrixPLKey (int nBranchCurrency, int nProductCurrency, int nMarketCode)
    {
        this.nBranchCurrency = nBranchCurrency;
        this.nProductCurrency = nProductCurrency;
        this.nMarketCode = nMarketCode;
    }

    /**
     * Instantiates MatrixPLKey from a received NRecord object.
     *
     * @param rec received NRecord object
     * 
     * @throws MessageException            if object doesn't belong to this class
     * @throws IOException               if reading fields from the record fails
     * @throws FieldNotFoundException if there is a missing field in the NRecord object
     */
    public MatrixPLKey(NRecord rec) throws FieldNotFoundException, IOException, MessageException
    {
        // The object name is checked before any field is read, in the same way as MatrixPL.
        if( !( ( String ) rec.getValueByTag( "sObjName" ) ).equals( OBJECT_NAME ) )
        {
            throw new MessageException();
        }
        this.sObjName = OBJECT_NAME;
        this.nBranchCurrency = rec.getIntValueByTag( "nBranchCurrency" );
        this.nProductCurrency = rec.getIntValueByTag( "nProductCurrency" );
        this.nMarketCode = rec.getIntValueByTag( "nMarketCode" );
    }

    /**
     * Gets the branch currency ID.
     *
     * @return the <code>nBranchCurrency</code> field value
     */
    public Integer getBranchCurrency()
    {
        return this.nBranchCurrency;
    }
    
    /**
     * Gets the product currency ID.
     *
     * @return the <code>nProductCurrency</code> field value
     */
    public Integer getProductCurrency()
    {
        return this.nProductCurrency;
    }

    /**
     * Gets the market code.
     *
     * @return the <code>nMarketCode</code> field value
     */
    public Integer getMarketCode()
    {
        return this.nMarketCode;
    }
    
    /**
     * Gets the Fx Object Name.
     * 
     * @return the <code>sObjName</code> field value
     */
    public String getObjName()
    {
        return sObjName;
    }

    public int hashCode() {
        // Hash on the branch currency only: equals may match keys with different market or
        // product codes, but always requires the same branch, so equal keys get equal hashes.
        return this.nBranchCurrency.intValue();
    }

    /**
     * Checks if the given value is equal to this one.
     *
     * @param obj the object to be compared
     *
     * @return true, if equals
     */
    public boolean equals( Object obj )
    {
        if ( obj != null &&  obj instanceof MatrixPLKey ) {
            MatrixPLKey key = ( MatrixPLKey ) obj;
            // Matching depends on this key: a positive product currency compares branch and
            // product only; otherwise a positive market code compares branch and market only; when
            // both are 0 or less, nothing is equal, not even the same instance. This makes
            // a.equals(b) able to differ from b.equals(a).
            if ( this.nProductCurrency > 0 ) {
                return key.getBranchCurrency().equals( this.nBranchCurrency ) 
                        && key.getProductCurrency().equals( this.nProductCurrency );
            } else if ( this.nMarketCode > 0 ) {
                return key.getBranchCurrency().equals( this.nBranchCurrency ) 
                        && key.getMarketCode().equals( this.nMarketCode );
            }
        }
        return false;
    }

    public NRecord getNRecord() throws IOException, MessageException {
        NRecord rec = new NRecord();

        // Tags match those read by the NRecord constructor.
        rec.add( "sObjName", this.sObjName );
        rec.add( "nBranchCurrency", this.nBranchCurrency );
        rec.add( "nProductCurrency", this.nProductCurrency );
        rec.add( "nMarketCode", this.nMarketCode );

        return rec;
    }
}
