CREATE TABLE Accounts (
	EmailUsername VARCHAR(255),
	EmailDomain VARCHAR(255),
	Password VARCHAR(255),
	Name VARCHAR(255),
	ClassOf VARCHAR(255),
	SecurityQuestion VARCHAR(255),
	SecurityAnswer VARCHAR(255),
	InvitationCode VARCHAR(255),
	Status VARCHAR(255),
	Notes TEXT,
	DateRegistered VARCHAR(255)
);

CREATE TABLE Posts (
	UniqueId INT PRIMARY KEY,
	Title VARCHAR(255),
	SubjectArea VARCHAR(255),
	Subject VARCHAR(255),
	Description TEXT,
	Url VARCHAR(255),
	Visibility BOOLEAN,
	Uploaded BOOLEAN,
	UploaderUsername VARCHAR(255),
	UploaderOrganization VARCHAR(255)
);

CREATE TABLE Ratings (
	RatingId INT PRIMARY KEY,
	PostId INT,
	EmailUsername VARCHAR(255),
	EmailDomain VARCHAR(255),
	Rating INT
);

CREATE TABLE Comments (
	CommentId INT PRIMARY KEY,
	PostId INT,
	EmailUsername VARCHAR(255),
	EmailDomain VARCHAR(255),
	Content TEXT,
	Uploaded BOOLEAN
);

CREATE TABLE Scoreboard (
	EmailUsername VARCHAR(255),
	EmailDomain VARCHAR(255),
	Points INT,
	PRIMARY KEY (EmailUsername, EmailDomain)
);

CREATE TABLE InvitationCodes (
	InvitationCode VARCHAR(255) PRIMARY KEY,
	Status VARCHAR(255),
	Notes TEXT
);
