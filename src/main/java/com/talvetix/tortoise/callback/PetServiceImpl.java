/*
 * Acts as the single entry point for pet, profile, cart, address and order operations. getProfile,
 * storeProfile, getPets and getPetById work on the ProfileDbHelper and PetsDbHelper stores
 * directly. Each other method hands its arguments to a new ProfileHttpManager, together with a
 * callback built around this object. The callbacks reach back into the package-private
 * petListStore to keep local pets in step with the server. They report each outcome through
 * notifyWithPayload, inherited from ContentObservable, so results reach callers only as observer
 * notifications.
 */
package com.talvetix.tortoise.callback;

import android.content.Context;

import com.talvetix.tortoise.common.database.PetsDbHelper;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;
import com.talvetix.tortoise.http.header.ProfileHttpManager;

import java.util.List;

/**
 * Pet Service
 */

public class PetServiceImpl extends ContentObservable implements PetService {
    /**
     * Package-private so the pet callbacks can save, update, replace and delete stored pets after
     * the server confirms the change.
     */
    PetsDbHelper petListStore;
    UserInfo currentProfile;
    private Context context;
    /**
     * Profile store behind getProfile and storeProfile.
     */
    private ProfileDbHelper petStore;

    /**
     * Both stores are obtained once here through getInstance; the callbacks reach petListStore
     * through this object.
     */
    public PetServiceImpl(Context context) {
        this.context = context;
        petStore = ProfileDbHelper.getInstance();
        petListStore = PetsDbHelper.getInstance();
    }


    @Override
    public UserInfo getProfile(String userId) {
        return petStore.getProfile(userId);
    }

    /**
     * Writes straight to the local store, with no server request and no notification.
     * uploadProfileInfo is the separate server path.
     */
    public void storeProfile(UserInfo model) {
        petStore.updateProfileModel(model);
    }

    @Override
    public void uploadProfileInfo(UserInfo profile, String token) {
        // Each request builds a fresh ProfileHttpManager. The callback keeps this service so it
        // can notify observers when the answer comes.
        new ProfileHttpManager().uploadProfileInfo(profile, token, new ProfileUpdateCallback(this));
    }

    @Override
    public void addPet(String user, PetInfo item) {
        // The callback keeps item so it can write the server id into this very object and save it.
        new ProfileHttpManager().addPet(user, item, new AddPetCallback(this, item));
    }

    @Override
    public List<PetInfo> getPets(String user) {
        // Reads only the local store. It reflects the last successful fetchPets(user, true),
        // addPet, updatePet or deletePet.
        return petListStore.getAllPets(user);
    }

    @Override
    public void updatePet(String user, PetInfo item) {
        // The callback updates the local copy only after the server accepts it.
        new ProfileHttpManager().updatePet(user, item, new RemovePetCallback(this, item));
    }

    @Override
    public void fetchPets(String user, boolean status) {
        // The flag reaches the callback unchanged as its refresh argument. user goes both into the
        // request and into the callback, which uses it for the replace.
        new ProfileHttpManager().listPets(user, new PetListCallback(this, status, user));
    }

    @Override
    public void deletePet(String userId, String petId) {
        // The stored entry is removed only on success.
        new ProfileHttpManager().deletePet(userId, petId, new UpdatePetCallback(this, userId, petId));
    }

    @Override
    public PetInfo getPetById(String petId) {
        return petListStore.getPet(petId);
    }

    /**
     * ProfileCallback reads the answer as an order list.
     */
    @Override
    public void loadCart(int tempCart) {
        new ProfileHttpManager().getCart(tempCart, new ProfileCallback(this));
    }

    @Override
    public void addGoodsToCart(int goodsId) {
        // The answer goes through PetCheckCallback, which reports Forbidden, success with data, or
        // failure, each with an empty payload.
        new ProfileHttpManager().addGoodsToCart(goodsId, new PetCheckCallback(this));
    }

    @Override
    public void updateCartGoods(int productId, int quantity, int tempCart) {
        // PetStatusCallback here and PetStateCallback in removeCartGoods report through the same
        // pair of codes: 1073741849 on success and 1073741848 on failure.
        new ProfileHttpManager().updateCartGoods(productId, quantity, tempCart, new PetStatusCallback(this));
    }

    @Override
    public void removeCartGoods(int productId, int tempCart) {
        new ProfileHttpManager().removeCartGoods(productId, tempCart, new PetStateCallback(this));
    }

    @Override
    public void loadAddressList() {
        // PetValueCallback passes the raw data on.
        new ProfileHttpManager().getAddressList(new PetValueCallback(this));
    }

    @Override
    public void addAddress(String name, String phone, String province, String city, String county, String address) {
        // The address fields go through in the order given, and none is checked here.
        new ProfileHttpManager().addAddress(name, phone, province, city, county, address, new AddAddressCallback(this));
    }

    @Override
    public void deleteAddress(int addressId) {
        new ProfileHttpManager().deleteAddress(addressId, new DeleteAddressCallback(this));
    }

    @Override
    public void setDefaultAddress(int addressId) {
        new ProfileHttpManager().setDefaultAddress(addressId, new SetDefaultAddressCallback(this));
    }

    @Override
    public void loadDeliveryFees(String provinceId, String goods) {
        new ProfileHttpManager().getDeliveryFees(provinceId, goods, new DeliveryFeesCallback(this));
    }

    @Override
    public void createOrder(String goodsId, String goodsNum, String addressId, String sessionId, int payment, int tempCart) {
        new ProfileHttpManager().createOrder(goodsId, goodsNum, addressId, sessionId, payment, tempCart, new CreateOrderCallback(this));
    }

    @Override
    public void loadUnpaidOrders() {
        new ProfileHttpManager().getUnpaidOrders(new UnpaidOrdersCallback(this));
    }

    @Override
    public void loadUndeliveredOrders() {
        new ProfileHttpManager().getUndeliveredOrders(new UndeliveredOrdersCallback(this));
    }

    @Override
    public void loadUnreceivedOrders() {
        new ProfileHttpManager().getUnreceivedOrders(new UnreceivedOrdersCallback(this));
    }

    @Override
    public void loadOrderHistory() {
        new ProfileHttpManager().getOrderHistory(new OrderHistoryCallback(this));
    }

    @Override
    public void settleOrder(int tempCart) {
        new ProfileHttpManager().settleOrder(tempCart, new SettleOrderCallback(this));
    }

    @Override
    public void queryAreaChildren(String areaId) {
        new ProfileHttpManager().queryAreaChildren(areaId, new AreaChildrenCallback(this));
    }

    @Override
    public void confirmOrder(String goodsId, String goodsNum, int tempCart) {
        new ProfileHttpManager().confirmOrder(goodsId, goodsNum, tempCart, new ConfirmOrderCallback(this));
    }

    @Override
    public void payOrder(String orderId, int payment) {
        new ProfileHttpManager().payOrder(orderId, payment, new PayOrderCallback(this));
    }

    @Override
    public void cancelOrder(String orderId) {
        new ProfileHttpManager().cancelOrder(orderId, new CancelOrderCallback(this));
    }

    @Override
    public void confirmReceipt(String orderId) {
        new ProfileHttpManager().confirmReceipt(orderId, new ConfirmReceiptCallback(this));
    }

    @Override
    public void loadOrderDetail(String orderId) {
        new ProfileHttpManager().getOrderDetail(orderId, new OrderDetailCallback(this));
    }

    @Override
    public void addGoodsToTempCart(String goods) {
        new ProfileHttpManager().addGoodsToTempCart(goods, new AddToTempCartCallback(this));
    }

    @Override
    public void clearTempCart() {
        new ProfileHttpManager().clearTempCart(new ClearTempCartCallback(this));
    }

    /**
     * Takes a numeric id and asks the server, whereas getProfile reads the local store with a
     * String id.
     */
    @Override
    public void fetchProfile(int userId) {
        new ProfileHttpManager().getProfile(userId, new FriendProfileCallback(this));
    }
}
