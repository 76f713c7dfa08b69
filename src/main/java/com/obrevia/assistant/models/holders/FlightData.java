/*
 * Holds the inputs of one flight search as mutable strings plus a one-way flag, and carries them
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so any field added, removed or moved must change in both
 * places at once. The copy constructor gives a caller a separate snapshot to edit without touching
 * the instance it came from.
 */
package com.obrevia.assistant.models.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A flight search: origin and destination (city name and airport code), dates ("yyyy-MM-dd"),
 * one-way or return, cabin class and passenger counts (decimal-integer text).
 */
public class FlightData implements Parcelable {

    private String originPlace;
    private String originCode;
    private String destinationPlace;
    private String destinationCode;
    private String departureDate;
    private String returnDate;
    private String cabinClass;
    private String adults;
    private String children;
    private String infants;
    /**
     * Starts as true, so a new search is one-way until setOneWayJourney(false) is called.
     * returnDate is stored and parcelled either way, whatever this flag says.
     */
    private boolean oneWayJourney = true;

    /**
     * Leaves every string null. Parcel's writeString and readString carry null through, so a
     * partly filled search comes back from a parcel with the same nulls.
     */
    public FlightData() {
    }

    /**
     * Copies field by field. Strings are immutable, so sharing the references is enough, and later
     * setters on the copy never change other. A null other throws NullPointerException on the
     * first read.
     */
    public FlightData(FlightData other) {
        this.originPlace = other.originPlace;
        this.originCode = other.originCode;
        this.destinationPlace = other.destinationPlace;
        this.destinationCode = other.destinationCode;
        this.departureDate = other.departureDate;
        this.returnDate = other.returnDate;
        this.cabinClass = other.cabinClass;
        this.adults = other.adults;
        this.children = other.children;
        this.infants = other.infants;
        this.oneWayJourney = other.oneWayJourney;
    }

    /**
     * Reads ten strings and then one byte, in write order. Any byte other than 0 counts as
     * one-way.
     */
    protected FlightData(Parcel in) {
        originPlace = in.readString();
        originCode = in.readString();
        destinationPlace = in.readString();
        destinationCode = in.readString();
        departureDate = in.readString();
        returnDate = in.readString();
        cabinClass = in.readString();
        adults = in.readString();
        children = in.readString();
        infants = in.readString();
        oneWayJourney = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originPlace);
        dest.writeString(originCode);
        dest.writeString(destinationPlace);
        dest.writeString(destinationCode);
        dest.writeString(departureDate);
        dest.writeString(returnDate);
        dest.writeString(cabinClass);
        dest.writeString(adults);
        dest.writeString(children);
        dest.writeString(infants);
        // The boolean travels as one byte: 1 for one-way and 0 for a return trip, matching the
        // readByte check in the Parcel constructor.
        dest.writeByte((byte) (oneWayJourney ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances. createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<FlightData> CREATOR = new Creator<FlightData>() {
        @Override
        public FlightData createFromParcel(Parcel in) {
            return new FlightData(in);
        }

        @Override
        public FlightData[] newArray(int size) {
            return new FlightData[size];
        }
    };

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getDestinationPlace() {
        return destinationPlace;
    }

    public void setDestinationPlace(String destinationPlace) {
        this.destinationPlace = destinationPlace;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public String getAdults() {
        return adults;
    }

    /**
     * Passenger counts are kept as text, for example "2". Nothing here checks that the value
     * parses as a number or is at least zero.
     */
    public void setAdults(String adults) {
        this.adults = adults;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getInfants() {
        return infants;
    }

    public void setInfants(String infants) {
        this.infants = infants;
    }

    public boolean isOneWayJourney() {
        return oneWayJourney;
    }

    public void setOneWayJourney(boolean oneWayJourney) {
        this.oneWayJourney = oneWayJourney;
    }
}
