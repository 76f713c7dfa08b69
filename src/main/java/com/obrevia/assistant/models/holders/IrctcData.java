/*
 * Gathers a Tatkal booking's journey, payment and passenger details in one mutable object and
 * carries it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * walk the fields in the same order. Each ends with a helper (readPassenger or writePassenger) for
 * the passenger fields declared further down, so those seven always travel last. The Parcel
 * carries every field, including the transient CVV and PIN. Gson skips transient fields, so those
 * two survive a handoff between screens but never appear in the saved JSON.
 */
package com.obrevia.assistant.models.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Tatkal booking as the user set it up: journey (stations, date "dd-MM-yyyy", train, class,
 * quota, boarding), payment choice and its details, and the saved ticket's id and time. Gson turns
 * it into the JSON that the booking scripts read, so the field names are the scripts' keys. The
 * card's CVV and PIN are transient: the ticket is saved as that JSON, and they are never saved.
 */
public class IrctcData implements Parcelable {

    /**
     * Both ints read 0 until set, and nothing here tells an unset 0 apart from a real value.
     */
    private int irctcTicketId;
    private int irctcTicketTime;
    /**
     * Nothing here clears the details of a payment mode that was not chosen. Switching
     * irctcPaymentMode leaves earlier card, net-banking or UPI values in place, and they still go
     * into the parcel and the JSON.
     */
    private String irctcPaymentMode;
    /**
     * The bank id and its position are two separate ints. Setting one never updates the other, so
     * a caller that changes the bank must set both.
     */
    private int irctcBankId;
    private int irctcBankIdPos;
    private String irctcDebitCardNumber;
    private String irctcExpMonth;
    private String irctcExpYear;
    /**
     * Because of the transient modifier, a Gson round trip returns these two as null.
     * writeToParcel still writes them, so they survive only in-memory parcelling.
     */
    private transient String irctcCvc;
    private transient String irctcPin;
    private String irctcNameOnCard;
    private String irctcNetBankingUserName;
    private String irctcNetBankingPassword;
    private String irctcUPIAddress;
    private String irctcFromStation;
    private String irctcToStation;
    private String irctcJourneyDate;
    private String irctcTrainNumber;
    private String irctcClass;
    private String irctcQuota;
    private String irctcBoardingStation;
    private String netBankingUrl;

    public IrctcData() {
    }

    /**
     * The read order is two ints, one string, two ints, then seventeen strings, then the passenger
     * block. It must match writeToParcel exactly: one read out of step shifts every later field
     * onto the wrong value, or makes a readString consume an int slot.
     */
    protected IrctcData(Parcel in) {
        irctcTicketId = in.readInt();
        irctcTicketTime = in.readInt();
        irctcPaymentMode = in.readString();
        irctcBankId = in.readInt();
        irctcBankIdPos = in.readInt();
        irctcDebitCardNumber = in.readString();
        irctcExpMonth = in.readString();
        irctcExpYear = in.readString();
        irctcCvc = in.readString();
        irctcPin = in.readString();
        irctcNameOnCard = in.readString();
        irctcNetBankingUserName = in.readString();
        irctcNetBankingPassword = in.readString();
        irctcUPIAddress = in.readString();
        irctcFromStation = in.readString();
        irctcToStation = in.readString();
        irctcJourneyDate = in.readString();
        irctcTrainNumber = in.readString();
        irctcClass = in.readString();
        irctcQuota = in.readString();
        irctcBoardingStation = in.readString();
        netBankingUrl = in.readString();
        // This call must stay last, just as writePassenger is last in writeToParcel. Moving either
        // one alone misaligns all seven passenger fields.
        readPassenger(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor: ticket id, ticket time, payment mode,
        // bank id, bank position, seventeen strings, then the passenger block.
        dest.writeInt(irctcTicketId);
        dest.writeInt(irctcTicketTime);
        dest.writeString(irctcPaymentMode);
        dest.writeInt(irctcBankId);
        dest.writeInt(irctcBankIdPos);
        dest.writeString(irctcDebitCardNumber);
        dest.writeString(irctcExpMonth);
        dest.writeString(irctcExpYear);
        dest.writeString(irctcCvc);
        dest.writeString(irctcPin);
        dest.writeString(irctcNameOnCard);
        dest.writeString(irctcNetBankingUserName);
        dest.writeString(irctcNetBankingPassword);
        dest.writeString(irctcUPIAddress);
        dest.writeString(irctcFromStation);
        dest.writeString(irctcToStation);
        dest.writeString(irctcJourneyDate);
        dest.writeString(irctcTrainNumber);
        dest.writeString(irctcClass);
        dest.writeString(irctcQuota);
        dest.writeString(irctcBoardingStation);
        dest.writeString(netBankingUrl);
        // Written after netBankingUrl, so the passenger strings sit at the end of the parcel,
        // where readPassenger expects them.
        writePassenger(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IrctcData> CREATOR = new Creator<IrctcData>() {
        @Override
        public IrctcData createFromParcel(Parcel in) {
            return new IrctcData(in);
        }

        @Override
        public IrctcData[] newArray(int size) {
            return new IrctcData[size];
        }
    };

    public int getIrctcTicketId() {
        return irctcTicketId;
    }

    public void setIrctcTicketId(int irctcTicketId) {
        this.irctcTicketId = irctcTicketId;
    }

    public int getIrctcTicketTime() {
        return irctcTicketTime;
    }

    public void setIrctcTicketTime(int irctcTicketTime) {
        this.irctcTicketTime = irctcTicketTime;
    }

    public String getIrctcPaymentMode() {
        return irctcPaymentMode;
    }

    public void setIrctcPaymentMode(String irctcPaymentMode) {
        this.irctcPaymentMode = irctcPaymentMode;
    }

    public int getIrctcBankId() {
        return irctcBankId;
    }

    public void setIrctcBankId(int irctcBankId) {
        this.irctcBankId = irctcBankId;
    }

    public int getIrctcBankIdPos() {
        return irctcBankIdPos;
    }

    public void setIrctcBankIdPos(int irctcBankIdPos) {
        this.irctcBankIdPos = irctcBankIdPos;
    }

    public String getIrctcDebitCardNumber() {
        return irctcDebitCardNumber;
    }

    public void setIrctcDebitCardNumber(String irctcDebitCardNumber) {
        this.irctcDebitCardNumber = irctcDebitCardNumber;
    }

    public String getIrctcExpMonth() {
        return irctcExpMonth;
    }

    public void setIrctcExpMonth(String irctcExpMonth) {
        this.irctcExpMonth = irctcExpMonth;
    }

    public String getIrctcExpYear() {
        return irctcExpYear;
    }

    public void setIrctcExpYear(String irctcExpYear) {
        this.irctcExpYear = irctcExpYear;
    }

    public String getIrctcCvc() {
        return irctcCvc;
    }

    public void setIrctcCvc(String irctcCvc) {
        this.irctcCvc = irctcCvc;
    }

    public String getIrctcPin() {
        return irctcPin;
    }

    public void setIrctcPin(String irctcPin) {
        this.irctcPin = irctcPin;
    }

    public String getIrctcNameOnCard() {
        return irctcNameOnCard;
    }

    public void setIrctcNameOnCard(String irctcNameOnCard) {
        this.irctcNameOnCard = irctcNameOnCard;
    }

    public String getIrctcNetBankingUserName() {
        return irctcNetBankingUserName;
    }

    public void setIrctcNetBankingUserName(String irctcNetBankingUserName) {
        this.irctcNetBankingUserName = irctcNetBankingUserName;
    }

    public String getIrctcNetBankingPassword() {
        return irctcNetBankingPassword;
    }

    public void setIrctcNetBankingPassword(String irctcNetBankingPassword) {
        this.irctcNetBankingPassword = irctcNetBankingPassword;
    }

    public String getIrctcUPIAddress() {
        return irctcUPIAddress;
    }

    public void setIrctcUPIAddress(String irctcUPIAddress) {
        this.irctcUPIAddress = irctcUPIAddress;
    }

    public String getIrctcFromStation() {
        return irctcFromStation;
    }

    public void setIrctcFromStation(String irctcFromStation) {
        this.irctcFromStation = irctcFromStation;
    }

    public String getIrctcToStation() {
        return irctcToStation;
    }

    public void setIrctcToStation(String irctcToStation) {
        this.irctcToStation = irctcToStation;
    }

    public String getIrctcJourneyDate() {
        return irctcJourneyDate;
    }

    public void setIrctcJourneyDate(String irctcJourneyDate) {
        this.irctcJourneyDate = irctcJourneyDate;
    }

    public String getIrctcTrainNumber() {
        return irctcTrainNumber;
    }

    public void setIrctcTrainNumber(String irctcTrainNumber) {
        this.irctcTrainNumber = irctcTrainNumber;
    }

    public String getIrctcClass() {
        return irctcClass;
    }

    public void setIrctcClass(String irctcClass) {
        this.irctcClass = irctcClass;
    }

    public String getIrctcQuota() {
        return irctcQuota;
    }

    public void setIrctcQuota(String irctcQuota) {
        this.irctcQuota = irctcQuota;
    }

    public String getIrctcBoardingStation() {
        return irctcBoardingStation;
    }

    public void setIrctcBoardingStation(String irctcBoardingStation) {
        this.irctcBoardingStation = irctcBoardingStation;
    }

    public String getNetBankingUrl() {
        return netBankingUrl;
    }

    public void setNetBankingUrl(String netBankingUrl) {
        this.netBankingUrl = netBankingUrl;
    }

    // Passenger step (irctc): the IRCTC login, the passenger and the contact number that the
    // booking scripts fill in.
    private String irctcUserName;
    private String irctcPassword;
    private String irctcPassengerName;
    /**
     * Age is kept as text, for example "34", with no number or range check here.
     */
    private String irctcPassengerAge;
    private String irctcPassengerGender;
    private String irctcPassengerBerth;
    /**
     * Kept as text, so a leading zero or a plus sign in the number is not lost the way it would be
     * with a numeric type.
     */
    private String irctcMobileNumber;

    /**
     * Reads the seven passenger strings in the same order writePassenger writes them. It is
     * private and called only at the end of the Parcel constructor.
     */
    private void readPassenger(Parcel in) {
        irctcUserName = in.readString();
        irctcPassword = in.readString();
        irctcPassengerName = in.readString();
        irctcPassengerAge = in.readString();
        irctcPassengerGender = in.readString();
        irctcPassengerBerth = in.readString();
        irctcMobileNumber = in.readString();
    }

    /**
     * Writes the same seven strings in the order readPassenger reads them, and runs as the final
     * step of writeToParcel.
     */
    private void writePassenger(Parcel dest) {
        dest.writeString(irctcUserName);
        dest.writeString(irctcPassword);
        dest.writeString(irctcPassengerName);
        dest.writeString(irctcPassengerAge);
        dest.writeString(irctcPassengerGender);
        dest.writeString(irctcPassengerBerth);
        dest.writeString(irctcMobileNumber);
    }

    public String getIrctcUserName() {
        return irctcUserName;
    }

    public void setIrctcUserName(String irctcUserName) {
        this.irctcUserName = irctcUserName;
    }

    public String getIrctcPassword() {
        return irctcPassword;
    }

    public void setIrctcPassword(String irctcPassword) {
        this.irctcPassword = irctcPassword;
    }

    public String getIrctcPassengerName() {
        return irctcPassengerName;
    }

    public void setIrctcPassengerName(String irctcPassengerName) {
        this.irctcPassengerName = irctcPassengerName;
    }

    public String getIrctcPassengerAge() {
        return irctcPassengerAge;
    }

    public void setIrctcPassengerAge(String irctcPassengerAge) {
        this.irctcPassengerAge = irctcPassengerAge;
    }

    public String getIrctcPassengerGender() {
        return irctcPassengerGender;
    }

    public void setIrctcPassengerGender(String irctcPassengerGender) {
        this.irctcPassengerGender = irctcPassengerGender;
    }

    public String getIrctcPassengerBerth() {
        return irctcPassengerBerth;
    }

    public void setIrctcPassengerBerth(String irctcPassengerBerth) {
        this.irctcPassengerBerth = irctcPassengerBerth;
    }

    public String getIrctcMobileNumber() {
        return irctcMobileNumber;
    }

    public void setIrctcMobileNumber(String irctcMobileNumber) {
        this.irctcMobileNumber = irctcMobileNumber;
    }
}
