package repository

/** The share screen's data source, handed to ShareViewModel beside its RestServices. */
class Repository
