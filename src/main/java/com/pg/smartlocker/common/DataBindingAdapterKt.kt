package com.pg.smartlocker.common
