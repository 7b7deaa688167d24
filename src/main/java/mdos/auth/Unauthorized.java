package mdos.auth;

/**
 * Unauthorized exception.
 */
class Unauthorized extends mdos.Exception {}
