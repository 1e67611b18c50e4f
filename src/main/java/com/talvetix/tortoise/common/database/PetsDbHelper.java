/*
 * Stores pet records in the pets table of the database obtained from MutiEntryDbHelper, converting
 * between PetInfo objects and ContentValues keyed by the table's column names. Reads build PetInfo
 * objects from cursor rows. Writes go through toContentValues and then upsertPet, updatePetInfo or
 * a batch insert inside a transaction. The database methods take the SQLiteDatabase from
 * MutiEntryDbHelper and call its reset() in a finally block, so the handle is released even when
 * the query throws. Failures are logged and become null, false or no effect rather than being
 * thrown. Avatar updates write image bytes to a per-pet file and store that file's path in the
 * petavarlocal column.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.FilePathUtils;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.logging.storage.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PetsDbHelper {
	/**
	 * Lazily created shared instance; getInstance is synchronized so concurrent first calls build
	 * only one.
	 */
	public static PetsDbHelper instance = null;

	public static synchronized PetsDbHelper getInstance() {
		if (instance == null) {
			instance = new PetsDbHelper();
		}

		return instance;
	}

	private PetsDbHelper() {
	}

	/**
	 * Returns one PetInfo per row of the whole pets table, without reading userid back. The result
	 * is null, not an empty list, when the table is empty or the query fails, so callers must
	 * check for null.
	 */
	public List<PetInfo> getAllPets(String userId) {
		Cursor cursor = null;
		List<PetInfo> pets = null;
		PetInfo petInfo = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();

			cursor = db.query("pets", null // columns
					, null // selection
					, null // selection-args
					, null // groupby
					, null // having
					, null); // orderby

			if (cursor != null && cursor.getCount() > 0) {
				pets = new ArrayList<PetInfo>();
				while (cursor.moveToNext()) {
					petInfo = new PetInfo();

					petInfo.setPetId(cursor.getString(cursor
							.getColumnIndex("petid")));
					petInfo.setCid(cursor.getInt(cursor
							.getColumnIndex("cid")));
					petInfo.setPetImgId(cursor.getString(cursor
							.getColumnIndex("petimgid")));
					petInfo.setPetName(cursor.getString(cursor
							.getColumnIndex("petname")));
					petInfo.setPetSex(cursor.getString(cursor
							.getColumnIndex("petsex")));

					petInfo.setPetAvatarLocal(cursor.getString(cursor
							.getColumnIndex("petavarlocal")));

					petInfo.setPetTypeName(cursor.getString(cursor
							.getColumnIndex("pettypename")));

					petInfo.setPetFeedingTime(cursor.getString(cursor
							.getColumnIndex("petfeedingtime")));

					pets.add(petInfo);
				}
			} else {
				pets = null;
			}
		} catch (Exception ex) {
			Logger.error("PetsDbHelper", " Exception : " + ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs after the cursor is closed, on both the success path and the failure path,
			// releasing the shared database handle.
			MutiEntryDbHelper.getInstance().reset();
		}
		return pets;
	}

	/**
	 * Looks up a pet by petid and maps only the first matching row; returns null when no row
	 * matches or the query throws.
	 */
	public PetInfo getPet(String petId) {
		PetInfo petInfo = null;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();

			cursor = db.query("pets", null, "petid=?",
					new String[] { petId }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();
				petInfo = new PetInfo();
				// The id is taken from the argument rather than the cursor; the selection matched
				// petid exactly, so the two are equal.
				petInfo.setPetId(petId);
				petInfo.setCid(cursor.getInt(cursor
						.getColumnIndex("cid")));
				petInfo.setPetImgId(cursor.getString(cursor
						.getColumnIndex("petimgid")));
				petInfo.setPetName(cursor.getString(cursor
						.getColumnIndex("petname")));
				petInfo.setPetSex(cursor.getString(cursor
						.getColumnIndex("petsex")));
				petInfo.setPetAvatarLocal(cursor.getString(cursor
						.getColumnIndex("petavarlocal")));
				petInfo.setPetTypeName(cursor.getString(cursor
						.getColumnIndex("pettypename")));
				petInfo.setPetFeedingTime(cursor.getString(cursor
						.getColumnIndex("petfeedingtime")));
			}
		} catch (Exception ex) {
			Logger.error("PetsDbHelper", " Exception : " + ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}

		return petInfo;
	}

	/**
	 * update if exists, insert otherwise
	 */
	public synchronized boolean upsertPet(ContentValues data) {
		// data must hold the petid as a String; any other type throws ClassCastException, which is
		// logged and gives false.
		boolean result = false;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			String petId = (String) data.get("petid");
			cursor = db.query("pets", null, "petid=?",
					new String[] { petId }, null, null, null);

			// The existence check and the write happen in one synchronized call, so two upserts on
			// this instance cannot both see no row and both insert.
			if (cursor != null && cursor.getCount() > 0) {
				result = db.update("pets", data,
						"petid=?", new String[] { petId }) > 0;
			} else {
				// insert returns -1 on failure and the new row id otherwise, so > 0 turns it into
				// a success flag.
				result = db.insert("pets", null, data) > 0;
			}
		} catch (Exception ex) {
			Logger.errorWithTrace("PetsDbHelper", " Exception : ", ex);
			result = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}

		Logger.info("PetsDbHelper", " insertPetInfo  isInsert: " + result);
		return result;
	}

	/**
	 * Writes the whole PetInfo, userid included, either inserting it or overwriting the row with
	 * the same petid.
	 */
	public synchronized boolean savePet(PetInfo pet) {
		return upsertPet(toContentValues(pet));
	}

	/**
	 * Maps each persisted PetInfo field to its column name; getAllPets and getPet read the same
	 * names back, so renaming a column means changing both sides.
	 */
	public ContentValues toContentValues(PetInfo pet) {
		ContentValues values = new ContentValues();
		values.put("userid", pet.getUserId());
		values.put("petid", pet.getPetId());

		values.put("cid", Integer.valueOf(pet.getCid()));

		values.put("petimgid", pet.getPetImgId());
		values.put("petname", pet.getPetName());
		values.put("petsex", pet.getPetSex());

		values.put("petavarlocal", pet.getPetAvatarLocal());
		values.put("pettypename", pet.getPetTypeName());
		values.put("petfeedingtime", pet.getPetFeedingTime());

		return values;
	}

	/**
	 * Replaces the local avatar of a pet when <code>remoteUrl</code> is the
	 * address of the pet's current remote image. Returns -1 if the pet is
	 * unknown or the address does not match, otherwise the result of
	 * {@link #saveAvatar}.
	 * 
	 * @param avatarData
	 *            bitmap bytes
	 * @param avatarThumbData
	 *            bitmap bytes, not used
	 * @param remoteUrl
	 *            url of the pet's remote image
	 * @param remoteId
	 *            not used
	 */
	public int updatePetAvatar(String petId, byte[] avatarData,
			byte[] avatarThumbData, String remoteUrl, String remoteId) {
		PetInfo info = getPet(petId);

		if (info != null && !StringUtils.isEmpty(remoteUrl)) {
			boolean fileExist = false;
			// The pet's current remote address is rebuilt from a fixed prefix plus the stored
			// image id; an image id of abc matches only a remoteUrl equal to that prefix followed
			// by abc.
			String oldRemoteUrl = "http://images.example/" + info.getPetImgId();
			// A pet without an image id never matches, so the avatar is replaced only for the
			// image the record currently points at.
			if (StringUtils.isEmpty(info.getPetImgId())
					|| !oldRemoteUrl.equals(remoteUrl)) {
				fileExist = false;
			} else {
				fileExist = true;
			}

			if (fileExist) {
				// The old file is removed only when new bytes are present, so a null avatarData
				// leaves the existing file in place.
				if (info.getPetAvatarLocal() != null && avatarData != null) {
					FileUtils.deleteFile(info.getPetAvatarLocal());
				}

				// remoteUrl is passed as null, so saveAvatar returns -1 unless the bytes were
				// written to disk.
				return saveAvatar(petId, avatarData, avatarThumbData, null,
						remoteId);
			}
		}
		return -1;
	}

	/**
	 * Saves the avatar to disk and stores its path. Returns -1 if the avatar
	 * was not saved and no <code>remoteUrl</code> is given, 0 otherwise.
	 */
	private int saveAvatar(String petId, byte[] avatarData,
			byte[] avatarThumbData, String remoteUrl, String remoteId) {
		// imageFileId is set only after writeBytes succeeds and serves as the success flag for the
		// check below.
		String imageFileId = null;
		String imageFilePath = null;
		if (avatarData != null) {
			imageFilePath = FilePathUtils.getInstance().getPetHeadPath(petId);
			if (FileUtils.writeBytes(avatarData, imageFilePath) != null) {
				imageFileId = petId;
			}
		}

		if (imageFileId == null && remoteUrl == null) {
			return -1;
		}

		ContentValues data = new ContentValues();
		if (imageFilePath != null) {
			data.put("petavarlocal", imageFilePath);
		}

		// The update's outcome is not checked, so a return of 0 means the file was written, not
		// that the row changed.
		updatePetInfo(data, petId);
		return 0;
	}

	/**
	 * Updates the columns in data for the row with petId. Returns true when at least one row
	 * changed, and false when no row matches or the update throws.
	 */
	public synchronized boolean updatePetInfo(ContentValues data, String petId) {
		boolean isUpadate = false;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			isUpadate = db.update("pets", data, "petid=?",
					new String[] { petId }) > 0;
		} catch (Exception ex) {
			Logger.error("PetsDbHelper", " Exception : " + ex);
			isUpadate = false;
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}

		Logger.info("PetsDbHelper", " updatePetInfo isUpadate: " + isUpadate);

		return isUpadate;
	}

	/**
	 * Removes every pet row whose userid equals itemId; the deleted count is not returned and
	 * errors are only logged.
	 */
	public synchronized void deletePetsByUserId(String itemId) {
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			long ret = db.delete("pets", "userid=?", new String[] { itemId });
		} catch (Exception ex) {
			Logger.error("PetsDbHelper", " Exception : " + ex);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
	}

	/**
	 * Deletes the row with the given petid and reports whether any row was removed.
	 */
	public synchronized boolean deletePet(String itemId, String petId) {
		boolean isDelete = false;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			isDelete = db.delete("pets", "petid=?",
					new String[] { petId }) > 0;
		} catch (Exception ex) {
			Logger.error("PetsDbHelper", " Exception : " + ex);
			isDelete = false;
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}

		Logger.info("PetsDbHelper", " deletePet isDelete: " + isDelete);
		return isDelete;
	}

	/**
	 * Overwrites all mapped columns of the row with the pet's id, userid included; unlike savePet
	 * it never inserts.
	 */
	public synchronized boolean updatePet(PetInfo pet) {
		ContentValues data = toContentValues(pet);
		return updatePetInfo(data, pet.getPetId());
	}

	public synchronized void insertPets(List<PetInfo> pets, String itemId) {
		// A null or empty list returns before any database access.
		if (pets == null || pets.size() < 1) {
			return;
		}

		SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();

		if (db != null) {
			try {
				// All inserts run in one transaction: an exception skips setTransactionSuccessful,
				// and endTransaction then rolls back every insert made so far.
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
				// so such a row is skipped without a rollback.
				db.beginTransaction();

				for (PetInfo pet : pets) {
					// Stamps each pet with itemId, so the caller's PetInfo objects are changed as
					// well as the rows.
					pet.setUserId(itemId);
					db.insert("pets", null,
							toContentValues(pet));
				}

				db.setTransactionSuccessful();
			} catch (Exception ex) {
				Logger.errorWithTrace("PetsDbHelper", " Exception : ", ex);
			} finally {
				// endTransaction sits in finally so the transaction is closed on both paths.
				db.endTransaction();
				MutiEntryDbHelper.getInstance().reset();
			}
		}
	}

	/**
	 * Replaces the stored pets of the user with <code>pets</code>, keeping the
	 * local avatars of pets whose image id has not changed.
	 */
	public synchronized void replacePets(List<PetInfo> pets, String userid) {
		if (pets == null || pets.size() < 1) {
			return;
		}

		// getAllPets gives null both for no rows and for a read error; either case leads straight
		// to a plain insert.
		List<PetInfo> originalPets = getAllPets(userid);
		if (originalPets == null || originalPets.size() < 1) {
			insertPets(pets, userid);
			return;
		}

		// Carries local avatar paths across. For each incoming pet, the stored pet with the same
		// petid and a non-null image id decides what happens. For example, a stored image id a
		// with an incoming a copies the stored file path. An incoming b deletes the stored file
		// and keeps whatever path the incoming pet already had.
		for (int i = 0; i < pets.size(); i++) {
			PetInfo pet = pets.get(i);
			if (pet == null || pet.getPetId() == null) {
				continue;
			}
			for (int j = 0; j < originalPets.size(); j++) {
				PetInfo petOri = originalPets.get(j);
				/**
				 * If the updated pet has the same image id as the original,
				 * reuse the original avatar. Delete the avatar otherwise.
				 */
				if (petOri.getPetId() != null
						&& petOri.getPetId().equals(pet.getPetId())
						&& petOri.getPetImgId() != null) {
					if (!petOri.getPetImgId().equals(pet.getPetImgId())) {
						if (petOri.getPetAvatarLocal() != null) {
							FileUtils.deleteFile(petOri.getPetAvatarLocal());
						}
					} else {
						pets.get(i).setPetAvatarLocal(
								petOri.getPetAvatarLocal());
					}
					// Stops at the first stored pet with a matching id.
					break;
				}
			}
		}

		// Old rows are deleted before inserting because insertPets uses plain inserts; the delete
		// and the insert are separate calls, not one transaction.
		deletePetsByUserId(userid);
		insertPets(pets, userid);
	}
}
