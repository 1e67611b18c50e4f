package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.UserInfo;

import java.util.List;

/**
 * Except for getPet, getPets and getPetByName, which read local stores, every method starts a
 * request and returns before it completes. Outcomes reach observers of PetServiceImpl.
 */
public interface PetService {
    UserInfo getPet(String uid);
    void loadProfile(int callback);
    void loadPetStatus(int type, int count);
    void updatePetStatus(int value, int start, int end);
    void flushPets();
    void loadPetHistory(int id);
    void commitPets();
    void pushPet(int id);
    void dropPet(String id);
    void fetchPets(String id, boolean fetchRemote);
    void removePet(String id, PetInfo model);
    PetInfo getPetByName(String id);
    void updatePetValue(String id , String tag, int address);
    void setPetCount(String order, int id);
    void refreshPets();
    void pullPet(int id);
    void loadPetByName(String id);
    void markPet(String order);
    void cancelPet(String order);
    void createPet(String id, String name, String number, String province, String city, String district);
    void bindPet(UserInfo model, String pet);
    void updatePetField(String id, String category);
    void addPet(String id, PetInfo item);
    void removeAllPets();
    void removePetField(String id, String category);
    /**
     * city and district are ints here, unlike the strings createPet takes.
     */
    void updatePetDetails(String id, String name, String number, String province, int city, int district);
    void removePetByName(String id);
    void removePetById(int id);
    List<PetInfo> getPets(String pet);
    void resetPets();
    void syncPets();
    void fetchProfile(int id);
}
