/*
 * Singleton holding the in-memory card list and a persisted read marker. getNowSize counts the
 * cards minus localCardSize. saveRead stores that count, and getUnread reports how many cards have
 * appeared since, never below zero.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.ArticalReadInfo;
import com.jalvinor.radio.entity.CardInfo;
import com.jalvinor.radio.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class CardService {
    private static CardService cardService;
    public List<CardInfo> Cards = new ArrayList<>();

    /**
     * Number of cards left out of the read and unread counts; reset to 0 along with the list.
     */
    public int localCardSize=0;

    public CardService() {
        readInfo = StorageUtil.getObject(ArticalReadInfo.class);
        if (readInfo == null)
            readInfo = new ArticalReadInfo();

    }

    public static CardService g() {
        if (cardService != null) {
            return cardService;
        } else {
            synchronized (CardService.class) {
                if (cardService != null) {
                    return cardService;
                } else {
                    cardService = new CardService();
                    return cardService;
                }
            }
        }
    }


    public List<CardInfo> getCards() {
        return Cards;
    }

    public void removeAllCards() {
        Cards.clear();
        localCardSize=0;
    }

    public void addCard(CardInfo entity) {
        // Duplicate check uses CardInfo's equals.
        if (!Cards.contains(entity))
            Cards.add(entity);
    }


    /**
     * read strategy
     */
    ArticalReadInfo readInfo;

    public void saveRead() {
        if (readInfo == null)
            readInfo = new ArticalReadInfo();

        readInfo.read = getNowSize();
        StorageUtil.saveObject(readInfo, ArticalReadInfo.class);
    }

    public int getUnread() {

        if (readInfo == null)
            readInfo = new ArticalReadInfo();

        // For example, 15 cards with localCardSize 0 and 10 saved as read gives 5. If the list
        // later shrinks to 8, the negative result is clamped to 0.
        int result = getNowSize() - readInfo.read;

        if (result < 0) result = 0;
        return result;
    }

    public int getNowSize() {
        return Cards != null ? Cards.size()-localCardSize : 0;
    }
}
