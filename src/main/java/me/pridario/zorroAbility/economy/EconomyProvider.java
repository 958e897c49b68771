package me.pridario.zorroAbility.economy;

import java.util.UUID;

/**
 * Implementations in this package return 0, false or nothing when the backing plugin cannot be
 * reached, instead of throwing.
 */
public interface EconomyProvider {

    /**
     * Pobiera aktualne saldo gracza w wybranej walucie.
     */
    double getBalance(UUID uuid);

    /**
     * Sprawdza, czy gracz ma co najmniej podaną kwotę.
     */
    boolean has(UUID uuid, double amount);

    /**
     * Zabiera pieniądze graczowi.
     * @return true, jeśli transakcja się powiodła, false w przypadku błędu (np. brak środków).
     */
    boolean withdraw(UUID uuid, double amount);

    /**
     * Daje pieniądze graczowi.
     */
    void deposit(UUID uuid, double amount);

    /**
     * Zwraca nazwę waluty (np. "Coins").
     */
    String getCurrencyName();
}
