/*
 * Declares what PetServiceImpl offers: reading and changing pets and the user profile. It also
 * covers cart, address, delivery fee and order requests, whose outcomes reach the same observers.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.UserInfo;

import java.util.List;

/**
 * Except for getProfile, getPets and getPetById, which read local stores, every method starts a
 * request and returns before it completes. Outcomes reach observers of PetServiceImpl.
 */
public interface PetService {
    UserInfo getProfile(String userId);
    void loadCart(int tempCart);
    void removeCartGoods(int productId, int tempCart);
    void updateCartGoods(int productId, int quantity, int tempCart);
    void loadUndeliveredOrders();
    void setDefaultAddress(int addressId);
    void loadUnreceivedOrders();
    void settleOrder(int tempCart);
    void queryAreaChildren(String areaId);
    /**
     * When fetchRemote is true, the reply replaces the stored list for id and observers get an
     * empty payload. When it is false, the stored list is left alone and the pets arrive in the
     * payload.
     */
    void fetchPets(String id, boolean fetchRemote);
    void updatePet(String userId, PetInfo pet);
    /**
     * Looks up one stored pet by its id; for pets added through addPet, this is the id the server
     * returned.
     */
    PetInfo getPetById(String petId);
    void confirmOrder(String goodsId, String goodsNum, int tempCart);
    void payOrder(String orderId, int payment);
    void loadUnpaidOrders();
    void deleteAddress(int addressId);
    void cancelOrder(String orderId);
    void loadOrderDetail(String orderId);
    void confirmReceipt(String orderId);
    void addAddress(String name, String phone, String province, String city, String county, String address);
    void uploadProfileInfo(UserInfo profile, String token);
    void deletePet(String userId, String petId);
    /**
     * On success the passed pet object itself receives the server id and is saved locally.
     */
    void addPet(String userId, PetInfo pet);
    void loadAddressList();
    void loadDeliveryFees(String provinceId, String goods);
    void createOrder(String goodsId, String goodsNum, String addressId, String sessionId, int payment, int tempCart);
    void addGoodsToTempCart(String goods);
    void addGoodsToCart(int goodsId);
    List<PetInfo> getPets(String userId);
    void loadOrderHistory();
    void clearTempCart();
    void fetchProfile(int userId);
}
