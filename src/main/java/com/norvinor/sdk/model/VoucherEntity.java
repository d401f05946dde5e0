/*
 * Holds one voucher with its amounts, validity window, code and owning game, plus helpers that
 * build its display strings. Money and MinPay are kept in hundredths and formatted with two
 * decimals. The date fields have no default, so both must be set before the time helper is called.
 */
package com.norvinor.sdk.model;

public class VoucherEntity {
    private int Id = -1;
    private int Money = 0;
    private int MinPay = 0;
    private int Term = 0;
    private String StartDate;
    private String EndDate;
    private String Code;
    private String Name;
    private String GameName;
    private int GameId;
    private boolean isOpen = false;
    private boolean isNoUse = false;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isNoUse() {
        return isNoUse;
    }

    public void setNoUse(boolean noUse) {
        isNoUse = noUse;
    }

    public int getMinPay() {
        return MinPay;
    }

    public void setMinPay(int minPay) {
        MinPay = minPay;
    }

    public int getTerm() {
        return Term;
    }

    public void setTerm(int term) {
        Term = term;
    }

    public int getGameId() {
        return GameId;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }

    public String getVoucherNameString() {
        // A GameId of 0 shows the bare Name; any other id prefixes Name with GameName.
        return GameId == 0 ? Name : GameName + Name;
    }

    public String getVoucherTimeString(boolean showTerm) {

        // Keeps only the text before the first space of each date, dropping any time part, and
        // joins the two with a dash.
        String result = StartDate.split(" ")[0] + "-" + EndDate.split(" ")[0];
        // The term notice is added only when Term is nonzero and showTerm is false; for example,
        // Term 7 appends "(领取后7天内有效)".
        if (Term != 0 && !showTerm) {
            result += "(领取后" + Term + "天内有效)";
        }
        return result;
    }

    public String getVoucherHintString() {
        // MinPay 10000 and Money 1500 give "满100.00减15.00". Number formatting follows the default
        // locale.
        return "满" + String.format("%.2f", (double) MinPay / 100.0) + "减" + String.format("%.2f", (double) Money / 100.0);
    }

    public String getVoucherMoneyString() {
        // Money 1050 gives "10.50".
        return String.format("%.2f", (double) Money / 100.0);
    }
}
