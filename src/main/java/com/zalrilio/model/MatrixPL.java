package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

/**
 * This is application data object to represent matrix as structure.
 */
public class MatrixPL {

    /** The Constant OBJECT_NAME. */    
    public static final String OBJECT_NAME = "MatrixPL";

    /** The Matrix ID. */    
    private Integer nMatrixID;

    /** The Branch currency Unique ID. */    
    private Integer nBranchCurrency = 0;

    /** The Product currency Unique ID. */    
    private Integer nProductCurrency = 0;

    /** The Market code. */    
    private Integer nMarketCode = 0;

    /** The Operator1. */    
    private Integer nOperator1 = 0;

    /** The Currency1 Unique ID. */    
    private Integer nCurrency1 = 0;

    /** The Operator2. */    
    private Integer nOperator2 = 0;

    /** The Currency2 Unique ID. */    
    private Integer nCurrency2 = 0;

    /** The s obj name. */
    private String sObjName = OBJECT_NAME;

    /**
     * Instantiates a new <code>MatrixPL</code> object.
     *
     * @param nMatrixID the unique matrix ID
     * @param nBranchCurrency the branch currency ID
     * @param nProductCurrency the product currency ID
     * @param nMarketCode the market code
     * @param nOperator1 the operator1
     * @param nCurrency1 the monetary currency ID associated with first operand
     * @param nOperator2 the operator2
     * @param nCurrency2 the monetary currency ID associated with second operand
     */
    public MatrixPL (int nMatrixID, int nBranchCurrency, int nProductCurrency
        , int nMarketCode, int nOperator1, int nCurrency1, int nOperator2, int nCurrency2)
    {
        this.nMatrixID = nMatrixID;
        this.nBranchCurrency = nBranchCurrency;
        this.nProductCurrency = nProductCurrency;
        this.nMarketCode = nMarketCode;
        this.nOperator1 = nOperator1;
        this.nCurrency1 = nCurrency1;
        this.nOperator2 = nOperator2;
        this.nCurrency2 = nCurrency2;
    }

    /**
     * Instantiates MatrixPL from a received NRecord object.
     *
     * @param mfg received NRecord object
     * 
     * @throws MessageException            if object doesn't belong to this class
     * @throws IOException               if reading fields from the record fails
     * @throws FieldNotFoundException if there is a missing field in the NRecord object
     */
    public MatrixPL(NRecord mfg) throws FieldNotFoundException, IOException, MessageException
    {
        // The record must carry this class's object name; a different name throws MessageException
        // before any field is read, and a missing or non-String name fails on the cast or on
        // equals.
        if( !( ( String ) mfg.getValueByTag( "sObjName" ) ).equals( OBJECT_NAME ) )
        {
            throw new MessageException();
        }
        this.sObjName = OBJECT_NAME;
        // Each tag must be present or FieldNotFoundException is thrown part way through, leaving
        // this partly built object unusable.
        this.nMatrixID = mfg.getIntValueByTag( "nMatrixID" );
        this.nBranchCurrency = mfg.getIntValueByTag( "nBranchCurrency" );
        this.nProductCurrency = mfg.getIntValueByTag( "nProductCurrency" );
        this.nMarketCode = mfg.getIntValueByTag( "nMarketCode" );
        this.nOperator1 = mfg.getIntValueByTag( "nOperator1" );
        this.nCurrency1 = mfg.getIntValueByTag("nCurrency1");
        this.nOperator2 = mfg.getIntValueByTag( "nOperator2" );
        this.nCurrency2 = mfg.getIntValueByTag("nCurrency2");
    }

    /**
     * Gets the Matrix ID.
     *
     * @return the <code>nMatrixID</code> field value
     */
    public Integer getMatrixID()
    {
        return nMatrixID;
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
     * Gets the 1st operator ID operator.
     *
     * @return the <code>nOperator1</code> field value
     */
    public Integer getOperator1()
    {
        return this.nOperator1;
    }

    /**
     * Gets the monetary currency ID code associated with 1st operator.
     *
     * @return the <code>nCurrency1</code> field value
     */
    public Integer getCurrency1()
    {
        return this.nCurrency1;
    }

    /**
     * Gets the 2nd operator ID operator.
     *
     * @return the <code>nOperator2</code> field value
     */
    public Integer getOperator2()
    {
        return this.nOperator2;
    }

    /**
     * Gets the monetary currency ID code associated with 2nd operator.
     *
     * @return the <code>nCurrency2</code> field value
     */
    public Integer getCurrency2()
    {
        return this.nCurrency2;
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

    /**
     * Checks if the given value is equal to this one.
     *
     * @param obj the object to be compared
     *
     * @return true, if equals
     */
    public boolean equals( Object obj )
    {
        // Only the matrix ID is compared; hashCode is derived from the same field.
        if ( obj != null &&  obj instanceof MatrixPL )
            return ( ( MatrixPL ) obj ).getMatrixID().equals( this.nMatrixID );

        return false;
    }

    public int hashCode()
    {
        return this.nMatrixID == null ? 0 : this.nMatrixID.hashCode();
    }

    public String toString()
    {
        // Comma-separated fields in constructor order, for example "1,2,3,4,5,6,7,8".
        return new StringBuffer().append( this.nMatrixID ).append( "," ).append( this.nBranchCurrency ).append( "," ).append( 
            this.nProductCurrency ).append( "," ).append( this.nMarketCode ).append( "," ).append( 
            this.nOperator1 ).append( "," ).append( this.nCurrency1 ).append( "," )
                .append( this.nOperator2 ).append( "," ).append( this.nCurrency2 ).toString();
    }
    
    public NRecord getNRecord() throws IOException, MessageException {
        NRecord rec = new NRecord();

        // Tags match those read by the NRecord constructor, so getNRecord output can be read back
        // into an equal MatrixPL.
        rec.add( "sObjName", this.sObjName );
        rec.add( "nMatrixID", this.nMatrixID );
        rec.add( "nBranchCurrency", this.nBranchCurrency );
        rec.add( "nProductCurrency", this.nProductCurrency );
        rec.add( "nMarketCode", this.nMarketCode );
        rec.add( "nOperator1", this.nOperator1 );
        rec.add( "nCurrency1", this.nCurrency1 );
        rec.add( "nOperator2", this.nOperator2 );
        rec.add( "nCurrency2", this.nCurrency2 );

        return rec;
    }
}
