package mdos.auth;

/**
 * CredentialsError exception.
 */
class CredentialsError extends mdos.Exception {}
