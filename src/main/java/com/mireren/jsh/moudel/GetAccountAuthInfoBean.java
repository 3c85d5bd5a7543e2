/*
 * Holds the parsed answer of the auth-info request. GetAccountAuthInfoPresenterImpl fills it with
 * Gson and passes on only Data. Data keeps the shop's fields as the strings the server sends, and
 * its XcClass list carries priced options that a screen can offer. Only Ischeck has a setter, so a
 * screen can mark options as chosen on the shared objects while every other field stays as parsed.
 */
package com.mireren.jsh.moudel;

import java.util.List;

/**
 * The answer of GetAccountAuthInfo; field names are its JSON keys.
 */
public class GetAccountAuthInfoBean {
    /**
     * Null when the answer has no data key, because Gson leaves missing fields at their defaults.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Kept as sent, including the fields that hold several values; the picture lists are URLs
         * joined by "|", which ChoosePicPresenterImpl splits and joins.
         */
        private String Shop_Account_ID, Function_Desc, Site_Logo_arr, Site_title, Shop_address, Shop_tel,
                Shop_Introduction, Catalog_ID, Shop_license_Arr, Site_Logo, Shop_CompanyName,
                Shop_float_licence, Shop_ManagementType, Shop_establish_Date, Shop_business_Date,
                Shop_PaymentMethod, Shop_legalPerson_Name, Shop_Person_ID, Shop_legalPerson_mobile;
        /**
         * Null, not empty, when the answer has no XcClass key.
         */
        private List<XcClass> XcClass;

        public String getShop_Account_ID() { return Shop_Account_ID; }
        public String getFunction_Desc() { return Function_Desc; }
        public String getSite_Logo_arr() { return Site_Logo_arr; }
        public String getSite_title() { return Site_title; }
        public String getShop_address() { return Shop_address; }
        public String getShop_tel() { return Shop_tel; }
        public String getShop_Introduction() { return Shop_Introduction; }
        public String getCatalog_ID() { return Catalog_ID; }
        public String getShop_license_Arr() { return Shop_license_Arr; }
        public String getSite_Logo() { return Site_Logo; }
        public String getShop_CompanyName() { return Shop_CompanyName; }
        public String getShop_float_licence() { return Shop_float_licence; }
        public String getShop_ManagementType() { return Shop_ManagementType; }
        public String getShop_establish_Date() { return Shop_establish_Date; }
        public String getShop_business_Date() { return Shop_business_Date; }
        public String getShop_PaymentMethod() { return Shop_PaymentMethod; }
        public String getShop_legalPerson_Name() { return Shop_legalPerson_Name; }
        public String getShop_Person_ID() { return Shop_Person_ID; }
        public String getShop_legalPerson_mobile() { return Shop_legalPerson_mobile; }
        public List<XcClass> getXcClass() { return XcClass; }
    }

    /**
     * One priced option. Amount is a double, so totals built from it print with a decimal, such as
     * 4580.0.
     */
    public static class XcClass {
        private int FunctionAll_ID;
        private String Class_Name;
        private double Amount;
        private int Int_type;
        /**
         * Int flag kept as sent; setIscheck changes it in place, so every holder of this object
         * sees the change.
         */
        private int Ischeck;

        public int getFunctionAll_ID() { return FunctionAll_ID; }
        public String getClass_Name() { return Class_Name; }
        public double getAmount() { return Amount; }
        public int getInt_type() { return Int_type; }
        public int getIscheck() { return Ischeck; }

        /**
         * Lets a screen record a tick or untick on the parsed object itself, so no separate list
         * of choices is needed.
         */
        public void setIscheck(int ischeck) { Ischeck = ischeck; }
    }
}
