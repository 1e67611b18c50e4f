/*
 * Receives the outcome of an avatar or photo download and routes the bytes according to the
 * request's source type and size type. When the download succeeded with non-empty bytes, it logs
 * the size and, for a few source and size pairs, stores the bytes in one of the owner's caches or
 * its image store. It then passes the bytes to owner.handleResponse. Otherwise it shows the
 * request's placeholder drawable. Both outcomes end by sending message 2 to the outer handler and
 * dropping request.key from owner.pending.
 */
package com.talvetix.tortoise.common;

import com.talvetix.tortoise.common.ActivityHelper.ImageRequest;
import com.talvetix.tortoise.common.ActivityHelper.Owner;
import com.talvetix.tortoise.common.ActivityHelper.Target;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

class AvatarLoadCallback implements ResponseListener {
	
	private final ImageRequest request;
	private final Target target;
	final Owner owner;

	AvatarLoadCallback(Owner owner, ImageRequest request, Target target) {
		this.owner = owner;
		this.request = request;
		this.target = target;
	}
	
	@Override
	public void onLoading(boolean isLoading) {
		
	}

	@Override
	public void onResponse(int reqnum, ApiResponse response) {
		
		// Success needs the Succeed result code and a non-null, non-empty byte array, so a Succeed
		// response with zero bytes takes the placeholder branch.
		if(response.getResultCode() == ApiResponse.ResponseCode.Succeed && response.getByteData() != null && response.getByteData().length > 0){
			int byteSize = response.getByteData() != null ? response.getByteData().length : 0;
			Logger.info("PhotoLoader", request.name + "download avtar size: " + byteSize);
			// Bytes are stored here only for Stranger, Pet and FriendPet thumbnails and for Blog
			// BIG or ORIGINAL photos. Every other pair only logs before reaching handleResponse.
			switch (request.sourceType) {
			case Contacts:
				
				switch (request.sizeType) {
				case BIG:
					break;
				
				case ORIGINAL:
					break;
					
				case THUMBNAIL:
					break;

				default:
					break;
				}
				break;
				
			case Friend:
				Logger.info("PhotoLoader", "download Friend avtar size: " + byteSize);
				switch (request.sizeType) {
				case BIG:
					
					break;
				
				case ORIGINAL:
					
					break;
					
				case THUMBNAIL:
					
					break;

				default:
					break;
				}
				break;
				
			case Stranger:
				
				switch (request.sizeType) {
				case BIG:
					
					break;
				
				case ORIGINAL:
					
					break;
					
				case THUMBNAIL:
					owner.putAvatarCache(request.key, response.getByteData());
					break;

				default:
					break;
				}
				break;
				
			case Pet:
				Logger.info("PhotoLoader", "download Pet pic size: " + byteSize);
				switch (request.sizeType) {
				
				case BIG:
					break;

				case THUMBNAIL:
					owner.outer.imageStore.updatePetAvatar(request.key, response.getByteData(), null, request.name, request.key);
					break;

				case ORIGINAL:
					break;

				default:
					break;
				}
				break;
			
			case FriendPet:
				Logger.info("PhotoLoader", "download FriendPet pic size: " + byteSize);
				switch (request.sizeType) {
				
				case BIG:
					break;
				
				case THUMBNAIL:
					owner.putFriendPetAvatarCache(request.key, response.getByteData());
					break;
				
				case ORIGINAL:
					break;
				
				default:
					break;
				}
				break;
			case Blog:

				Logger.info("PhotoLoader", "download blog pic size: " + byteSize);
				switch (request.sizeType) {
				case THUMBNAIL:

					break;
				case ORIGINAL:
				case BIG:
					owner.cachePhoto(request.key, response.getByteData());
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
			owner.handleResponse(response.getByteData(), target, request);
		}else{
			Logger.info("PhotoLoader", "loadFaceIcon failed");
			owner.applyDrawable(ActivityHelper.context.getResources().getDrawable(request.placeholderResId), target, true);
		}
		
		// Runs after either branch, so the handler and the pending entry are updated whether or
		// not the download worked.
		owner.outer.handler.sendEmptyMessage(2);
		owner.pending.remove(request.key);
	}
	
}
