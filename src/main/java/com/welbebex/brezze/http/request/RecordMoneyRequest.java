package com.welbebex.brezze.http.request;

public class RecordMoneyRequest {
    /**
     * The page number and page size are sent as ints.
     */
    public int page; // must int

    public int size; //must int

//    type  1: rent PowerBank deposit;
    //    2: rent PowerBank refund;
    //    3: purchase PowerBank;
    //    4: card purchase/balance top up refund;
    //    5: family member top up refund;  this is related to the above
    //    6: earnings from share PowerBank;
    //    7: consumption from rent PowerBank;
    //    8: PowerBank damage and loss compensation;
    //    9: top up points
    public byte type;
}
