package com.allalin.articlelibrary.data.retrofit.model;

/**
 * The backend's answer to a registration; nothing reads its fields.
 */
public class RegisterModel {
}
