/*
 * Plain holders for the train search and wallet replies, filled through their setters by whoever
 * decodes the reply. TrainBetween carries one train and owns a TrainRuns of weekday flags;
 * WalletGenericResponse carries a status code and one text value. No method here talks to the
 * network or parses text, so keeping trainDays and trainRuns in step is left to the code that
 * fills them.
 */
package com.obrevia.assistant.models;

/**
 * Reply shapes of the train and wallet calls.
 */
public class TrainModel {

    /**
     * A reply carrying a status code (1 = ok, 0 = not signed in / refused) and one value as text
     * (for the wallet balance: the balance in rupees).
     */
    public static class WalletGenericResponse {

        /**
         * Starts at 0, so a reply that omits the code reads the same as not signed in or refused.
         */
        private int code;
        /**
         * Kept as text, so a caller that wants the balance as a number must parse it; it stays
         * null when the reply had no data.
         */
        private String data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * A train running between two stations. trainDays is "~"-separated with entries 1..7 for
     * MON..SUN ("Y" = runs that day); trainRuns holds the same days as flags once parsed.
     */
    public static class TrainBetween {

        private String trainNumber;
        private String trainName;
        private String fromStation;
        private String toStation;
        private String departureTime;
        private String arrivalTime;
        /**
         * Setting this string leaves trainRuns unchanged; the two agree only if the code filling
         * the object sets both.
         */
        private String trainDays;
        /**
         * Starts as an all-false TrainRuns, so a fresh train runs on no day until its flags are
         * set.
         */
        private TrainRuns trainRuns = new TrainRuns();

        public String getTrainNumber() {
            return trainNumber;
        }

        public void setTrainNumber(String trainNumber) {
            this.trainNumber = trainNumber;
        }

        public String getTrainName() {
            return trainName;
        }

        public void setTrainName(String trainName) {
            this.trainName = trainName;
        }

        public String getFromStation() {
            return fromStation;
        }

        public void setFromStation(String fromStation) {
            this.fromStation = fromStation;
        }

        public String getToStation() {
            return toStation;
        }

        public void setToStation(String toStation) {
            this.toStation = toStation;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public String getTrainDays() {
            return trainDays;
        }

        public void setTrainDays(String trainDays) {
            this.trainDays = trainDays;
        }

        /**
         * Replaces a null field with a fresh all-false TrainRuns before returning, so callers
         * always get an object they can set flags on. The same instance is returned on every later
         * call, so flags set through it stay on this train.
         */
        public TrainRuns getTrainRuns() {
            if (trainRuns == null) {
                trainRuns = new TrainRuns();
            }
            return trainRuns;
        }
    }

    /**
     * The weekdays a train runs on.
     */
    public static class TrainRuns {

        /**
         * All seven flags default to false, so with no setter called every isXXX() answers false.
         */
        private boolean MON, TUE, WED, THU, FRI, SAT, SUN;

        public boolean isMON() {
            return MON;
        }

        public void setMON(boolean runs) {
            MON = runs;
        }

        public boolean isTUE() {
            return TUE;
        }

        public void setTUE(boolean runs) {
            TUE = runs;
        }

        public boolean isWED() {
            return WED;
        }

        public void setWED(boolean runs) {
            WED = runs;
        }

        public boolean isTHU() {
            return THU;
        }

        public void setTHU(boolean runs) {
            THU = runs;
        }

        public boolean isFRI() {
            return FRI;
        }

        public void setFRI(boolean runs) {
            FRI = runs;
        }

        public boolean isSAT() {
            return SAT;
        }

        public void setSAT(boolean runs) {
            SAT = runs;
        }

        public boolean isSUN() {
            return SUN;
        }

        public void setSUN(boolean runs) {
            SUN = runs;
        }
    }
}
