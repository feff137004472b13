/*
 * Holds a bank account's number, bank name and type as strings for Gson, which maps each field to
 * the short JSON key in its SerializedName annotation.
 */
package app.records;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountInfo
{
    /**
     * Expose matters only to a Gson built to exclude unexposed fields; changing a key string,
     * unlike renaming the field, changes the JSON format.
     */
    @Expose
    @SerializedName("numhesab")
    String accountNumber;

    @Expose
    @SerializedName("nambank")
    String bankName;

    @Expose
    @SerializedName("noehesab")
    String accountType;

    public String getBankName()
    {
        return bankName;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountHolder(String accountHolder)
    {
        ;
    }

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public void setAccountNumber(String accountNumber)
    {
        this.accountNumber = accountNumber;
    }
}
