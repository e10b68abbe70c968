package com.synevik.library.model.device

import com.synevik.library.repository.models.remote.customer.NDeviceOut

// The request code is accepted but not kept.
class DeviceData2(requestCode: Int, val device: NDeviceOut)
