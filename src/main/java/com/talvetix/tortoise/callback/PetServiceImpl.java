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
     * The callbacks write to this store directly, so it stays package-visible.
     */
    PetsDbHelper petListStore;
    UserInfo currentPet;
    private Context context;
    private ProfileDbHelper petStore;

    public PetServiceImpl(Context context) {
        this.context = context;
        petStore = ProfileDbHelper.getInstance();
        petListStore = PetsDbHelper.getInstance();
    }


    /**
     * Local read from the profile store; no request is made.
     */
    @Override
    public UserInfo getPet(String user) {
        return petStore.getProfile(user);
    }

    /**
     * Not part of PetService. Writes the model straight to the profile store.
     */
    public void storePet(UserInfo model) {
        petStore.updateProfileModel(model);
    }

    @Override
    public void bindPet(UserInfo item, String user) {
        new ProfileHttpManager().uploadProfileInfo(item, user, new ProfileUpdateCallback(this));
    }

    @Override
    public void addPet(String user, PetInfo item) {
        // The item is handed to the callback, which sets its server pet id and saves it only on
        // success.
        new ProfileHttpManager().addPet(user, item, new AddPetCallback(this, item));
    }

    @Override
    public List<PetInfo> getPets(String user) {
        return petListStore.getAllPets(user);
    }

    @Override
    public void removePet(String user, PetInfo item) {
        // Sends updatePet. The callback updates the local copy only after the server accepts it.
        new ProfileHttpManager().updatePet(user, item, new RemovePetCallback(this, item));
    }

    @Override
    public void fetchPets(String user, boolean status) {
        // status decides what the callback does with the list. True replaces the stored pets for
        // user; false returns them in the payload.
        new ProfileHttpManager().listPets(user, new PetListCallback(this, status, user));
    }

    @Override
    public void updatePetField(String category , String user) {
        // category goes first and user second, both to the request and later to the store's
        // deletePet. The stored entry is removed only on success.
        new ProfileHttpManager().deletePet(category, user, new UpdatePetCallback(this, category, user));
    }

    @Override
    public PetInfo getPetByName(String petId) {
        return petListStore.getPet(petId);
    }

    /**
     * loadProfile sends category to getCart, and ProfileCallback reads the answer as an order
     * list.
     */
    @Override
    public void loadProfile(int category) {
        new ProfileHttpManager().getCart(category, new ProfileCallback(this));
    }

    @Override
    public void removePetById(int product) {
        // Sends the product id to addGoodsToCart.
        new ProfileHttpManager().addGoodsToCart(product, new PetCheckCallback(this));
    }

    @Override
    public void updatePetStatus(int cart, int value, int product) {
        // Arguments pass through in order: cart, value, product.
        new ProfileHttpManager().updateCartGoods(cart, value, product, new PetStatusCallback(this));
    }

    @Override
    public void loadPetStatus(int cart, int product) {
        // Sends removeCartGoods, which is answered through PetStateCallback.
        new ProfileHttpManager().removeCartGoods(cart, product, new PetStateCallback(this));
    }

    @Override
    public void removeAllPets() {
        // Requests the address list. PetValueCallback passes the raw data on.
        new ProfileHttpManager().getAddressList(new PetValueCallback(this));
    }

    @Override
    public void createPet(String user, String tag1, String tag2, String tag3, String city, String category) {
        new ProfileHttpManager().addAddress(user, tag1, tag2, tag3, city, category, new AddAddressCallback(this));
    }

    @Override
    public void pullPet(int address) {
        new ProfileHttpManager().deleteAddress(address, new DeleteAddressCallback(this));
    }

    @Override
    public void loadPetHistory(int category) {
        new ProfileHttpManager().setDefaultAddress(category, new SetDefaultAddressCallback(this));
    }

    @Override
    public void removePetField(String key, String user) {
        new ProfileHttpManager().getDeliveryFees(key, user, new DeliveryFeesCallback(this));
    }

    /**
     * Arguments map in order to user, stock id, stock name, category, num and price for
     * createOrder.
     */
    @Override
    public void updatePetDetails(String user, String stockId , String stockName , String category, int num, int price) {
        new ProfileHttpManager().createOrder(user, stockId, stockName, category, num, price, new CreateOrderCallback(this));
    }

    @Override
    public void refreshPets() {
        new ProfileHttpManager().getUnpaidOrders(new UnpaidOrdersCallback(this));
    }

    @Override
    public void flushPets() {
        new ProfileHttpManager().getUndeliveredOrders(new UndeliveredOrdersCallback(this));
    }

    @Override
    public void commitPets() {
        new ProfileHttpManager().getUnreceivedOrders(new UnreceivedOrdersCallback(this));
    }

    @Override
    public void resetPets() {
        new ProfileHttpManager().getOrderHistory(new OrderHistoryCallback(this));
    }

    @Override
    public void pushPet(int order) {
        new ProfileHttpManager().settleOrder(order, new SettleOrderCallback(this));
    }

    @Override
    public void dropPet(String user) {
        // Sends the string to queryAreaChildren.
        new ProfileHttpManager().queryAreaChildren(user, new AreaChildrenCallback(this));
    }

    @Override
    public void updatePetValue(String user, String category , int value) {
        new ProfileHttpManager().confirmOrder(user, category, value, new ConfirmOrderCallback(this));
    }

    @Override
    public void setPetCount(String user, int order) {
        new ProfileHttpManager().payOrder(user, order, new PayOrderCallback(this));
    }

    @Override
    public void loadPetByName(String user) {
        new ProfileHttpManager().cancelOrder(user, new CancelOrderCallback(this));
    }

    @Override
    public void cancelPet(String order) {
        new ProfileHttpManager().confirmReceipt(order, new ConfirmReceiptCallback(this));
    }

    @Override
    public void markPet(String tag) {
        new ProfileHttpManager().getOrderDetail(tag, new OrderDetailCallback(this));
    }

    @Override
    public void removePetByName(String tag) {
        new ProfileHttpManager().addGoodsToTempCart(tag, new AddToTempCartCallback(this));
    }

    @Override
    public void syncPets() {
        new ProfileHttpManager().clearTempCart(new ClearTempCartCallback(this));
    }

    @Override
    public void fetchProfile(int user) {
        new ProfileHttpManager().getProfile(user, new FriendProfileCallback(this));
    }
}
